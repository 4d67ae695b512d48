/*
 * Handles taps in the asset's function grid. Any showing methodPopup is dismissed first. The code
 * then branches on the item's f_id: "-1" toggles the release menu and "-2" opens methodPopup. Any
 * other item launches AddFunDataAty when it is a custom function port, or AssetOperationAty with
 * the whole item map otherwise.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.utils.Utility;
import com.google.gson.internal.LinkedTreeMap;

class AssetItemClickListener implements AdapterView.OnItemClickListener {
    final AssetInfoAty activity;

    AssetItemClickListener(AssetInfoAty aty) {
        activity = aty;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 弹框消失
        boolean popupWasShowing = activity.methodPopup != null && activity.methodPopup.isShowing();
        if (popupWasShowing) {
            activity.methodPopup.dismiss();
        }
        // Items are cast to Gson LinkedTreeMap. The "-1" entry is the one FunListCallback appends.
        // f_id is read with toString, so it must be present on every item.
        LinkedTreeMap<String, Object> methodInfo = (LinkedTreeMap<String, Object>) parent.getAdapter()
                .getItem(position);
        String id2 = methodInfo.get("f_id").toString();
        if (id2.equals("-1")) {
            //发动态
            activity.toggleReleaseMenu(parent);
        } else if(id2.equals("-2")) {
            //更多: a popup that was showing is already closed above, so only a closed one opens.
            if (activity.methodPopup != null && !popupWasShowing) {
                activity.methodPopup.showAtLocation(view,
                        Gravity.BOTTOM | Gravity.RIGHT, 0, Utility.dip2px(45));
            }
        }  else {
            Object isBtn = methodInfo.get("isFunProtal");
            // isFunProtal is unboxed through a cast, so it must be a Boolean when present. A
            // missing key falls through to AssetOperationAty.
            if(isBtn!=null && (boolean)isBtn) {
                //点击的是自定义功能插口
                Object fType = methodInfo.get("f_type");
                Intent intent = new Intent(activity.mContext, AddFunDataAty.class);
                intent.putExtra("pId",activity.pId);
                intent.putExtra("fId",id2);
                intent.putExtra("type","2");
                intent.putExtra("typeId",activity.assetTypeId);
                intent.putExtra("assetId",activity.assetId);
                // f_type must be present on custom function items, because toString is called on
                // it.
                intent.putExtra("fType", fType.toString());
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, AssetOperationAty.class);
                intent.putExtra("methodInfo", methodInfo);
                intent.putExtra("assetId", activity.assetId);
                activity.startActivity(intent);
            }

        }
    }
}
