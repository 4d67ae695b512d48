/*
 * Handles taps on the asset screen's function list. It first closes the hosting activity's
 * function popup if it is open, then reads the tapped AssetItem from the adapter and dispatches on
 * its code. DETAIL, FILE, PHOTO and FUN each start a different screen, using ids read from the
 * activity's fields at tap time. FUN_MORE reopens the popup under the tapped row.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallevel.vxin.filephoto.activity.AssetWenjianActivity;
import com.rallevel.vxin.filephoto.activity.AssetXiangceActivity;
import com.rallevel.vxin.wb.api.AssetApi;

import java.util.ArrayList;

class AssetItemClickListener3
  implements AdapterView.OnItemClickListener
{
  final AssetInfoAty activity;
  
  AssetItemClickListener3(AssetInfoAty activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Recorded before dismissing, because the FUN_MORE branch needs to know whether this same tap
    // closed the popup.
    boolean popupWasShowing = (this.activity.funPopup != null) && (this.activity.funPopup.isShowing());
    if (popupWasShowing) {
      this.activity.funPopup.dismiss();
    }
    // A null code throws NullPointerException at the first equals; a code that matches no branch
    // only closes the popup.
    AssetItem item = (AssetItem)((Adapter)parent.getAdapter()).getItem(position);
    Intent intent;
    if (item.code.equals("DETAIL"))
    {
      intent = new Intent(this.activity.mContext, AssetInfoDetailAty.class);
      intent.putExtra("assetId", this.activity.assetId);
      this.activity.startActivity(intent);
    }
    else
    {
      boolean isFile = item.code.equals("FILE");
      if (isFile)
      {
        // FILE and PHOTO send identical extras: the server base URL from AssetApi, the asset id
        // under the key postId, the creator's mobile and the back-button label.
        intent = new Intent(this.activity, AssetWenjianActivity.class);
        intent.putExtra("netAddress", AssetApi.baseUrl);
        intent.putExtra("postId", this.activity.assetId);
        intent.putExtra("creatormobile", this.activity.creatorMobile);
        intent.putExtra("back_title", "返回");
        this.activity.startActivity(intent);
      }
      else
      {
        boolean isPhoto = item.code.equals("PHOTO");
        if (isPhoto)
        {
          intent = new Intent(this.activity, AssetXiangceActivity.class);
          intent.putExtra("netAddress", AssetApi.baseUrl);
          intent.putExtra("postId", this.activity.assetId);
          intent.putExtra("creatormobile", this.activity.creatorMobile);
          intent.putExtra("back_title", "返回");
          this.activity.startActivity(intent);
        }
        else if (item.code.equals("FUN"))
        {
          intent = new Intent(this.activity.mContext, FunDataListAty.class);
          // The funs extra is a list, so the single tapped item's data is wrapped in a one-element
          // ArrayList; mId goes out empty.
          ArrayList funs = new ArrayList();
          funs.add(item.data);
          intent.putExtra("funs", funs);
          intent.putExtra("pId", this.activity.pId);
          intent.putExtra("mId", "");
          intent.putExtra("assetId", this.activity.assetId);
          intent.putExtra("assetClassify", this.activity.assetTypeId);
          this.activity.mContext.startActivity(intent);
        }
        else if (item.code.equals("FUN_MORE"))
        {
          // A popup that was showing is already closed above, so only a closed one opens. It is
          // anchored to the tapped row's view. With no popup built, FUN_MORE does nothing.
          if (this.activity.funPopup != null && !popupWasShowing) {
            this.activity.funPopup.showAsDropDown(view);
          }
        }
      }
    }
  }
}
