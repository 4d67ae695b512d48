/*
 * Builds the data for a picture preview and opens it. In the background, every message of category
 * 1 in the owning adapter's items becomes a PicModel with a formatted time, media id, save path
 * and sender label. On the main thread, PhotoActivity is started with that list and the tapped
 * position.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.pic.FileConfig;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;
import com.callarix.message.bean.MessageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PicPreviewTask extends AsyncTask
{
	final PicGridAdapter owner;

  public PicPreviewTask(PicGridAdapter adapter)
  {
    this.owner = adapter;
  }

  protected Bundle buildPicList(String[] params)
  {
    List piclist = new ArrayList();
    Iterator it = owner.items.iterator();
    while (it.hasNext())
    {
      MessageModel model = (MessageModel)it.next();
      // Only category 1 messages become preview entries; all others are skipped.
      if (model.getCategory() == 1)
      {
        PicModel pic = new PicModel();
        String time = StringUtil.getStrDate(model.getTime()
          .longValue(), "yyyy年MM月dd日 HH:mm:ss");
        pic.setMessageId(model.get_id());
        pic.setMsg_time(time);
        pic.setmedia_id(model.getMediaContent());
        // The from-id is always the device's own mobile number, whatever the sender.
        pic.setfromid(AppConfig.getMobile(owner.activity));
        pic.setofficeNumber(owner.officeNumber);
        pic.setfileSavePath(FileConfig.DownloadPic);
        switch (model.getMsgType())
        {
        // Message type 1 resolves the sender's name: a group-contact lookup when sourceType is 1,
        // the message DB when it is 0, and the raw number when both give nothing.
        case 1:
          pic.setpic_path_B(model.getMediaResource());
          String who = "";
          if (owner.sourceType == 1){
    				Record record = GroupContactManager.getInstance().getContact(owner.activity, owner.officeNumber, model.getWho());
                  if(record!=null)
                  	who = record.getName();
          }
          else if(owner.sourceType == 0)
          	who = owner.msgDb.getNameForNumber(model.getWho());
          if (TextUtils.isEmpty(who))
        	  who = model.getWho();
          pic.setMsg_who(who);
          break;
        // Type 2 messages are labelled "自己". Other types still get an entry, but without a picture
        // path or sender.
        case 2:
          pic.setpic_path_B(model.getMediaResource());
          pic.setMsg_who("自己");
          break;
        }
        piclist.add(pic);
      }
    }
    // params[0] is the position string that PicClickListener passes to execute.
    int pos = Integer.valueOf(params[0]).intValue();
    Bundle piclistbuddle = new Bundle();
    piclistbuddle.putSerializable("piclist", (Serializable)piclist);
    piclistbuddle.putInt("pos", pos);
    return piclistbuddle;
  }
  protected void openPreview(Bundle bundle) {
		Intent intent = new Intent(owner.activity, PhotoActivity.class);
		intent.putExtra("CurrentItem", bundle.getInt("pos"));
		intent.putExtra("can_download", true);
		intent.putExtra("download_from_media_id", true);
		intent.putExtra("can_send", true);
		intent.putExtra("bottom_layout", 4);
		intent.putExtra("piclist", bundle.getSerializable("piclist"));
		owner.activity.startActivity(intent);
		
		super.onPostExecute(bundle);
  }

  protected Object doInBackground(Object[] params)
  {
    // The cast works because the raw execute receives the String[] itself as its varargs array.
    return this.buildPicList((String[])params);
  }
  protected void onPostExecute(Object result) {
	  openPreview((android.os.Bundle)result);
  }
}
