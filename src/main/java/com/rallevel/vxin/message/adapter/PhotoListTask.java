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
import com.rallevel.vxin.utils.StringUtil;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects every category 1 message of the conversation into PicModels in the background. It then
 * opens PhotoActivity at the tapped photo.
 */
class PhotoListTask extends AsyncTask {
    final ConversationAdapter owner;

    PhotoListTask(ConversationAdapter paramConversationAdapter) {
        owner = paramConversationAdapter;
    }

    protected Bundle buildPicBundle(MessageModel[] paramArrayOfMessageModel) {
        String str = null;
        ArrayList localArrayList = new ArrayList();
        int i = 0;
        Iterator localIterator = owner.messages.iterator();
        // The loop ends only through the hasNext check, which returns the finished bundle.
        while (true) {
            MessageModel localMessageModel;
            if (!localIterator.hasNext()) {
                Bundle localBundle = new Bundle();
                localBundle.putSerializable("piclist", localArrayList);
                localBundle.putInt("pos", i);
                return localBundle;
            } else {
                localMessageModel = (MessageModel) localIterator.next();
                if (localMessageModel.getCategory() != 1)
                    continue;
                // Match by identity. The index is the number of photos already collected, so it
                // equals the tapped photo's list position. If no match is found, pos stays 0.
                if (paramArrayOfMessageModel[0] == localMessageModel)
                    i = localArrayList.size();
            }
            PicModel localPicModel = new PicModel();
            String msgTime = StringUtil.getStrDate(localMessageModel.getTime().longValue(), "yyyy年MM月dd日 HH:mm:ss");
            localPicModel.setMessageId(localMessageModel.get_id());
            localPicModel.setMsg_time(msgTime);
            localPicModel.setmedia_id(localMessageModel.getMediaContent());
            localPicModel.setfromid(owner.mobile);
            localPicModel.setofficeNumber(owner.account);
            localPicModel.setfileSavePath(FileConfig.DownloadPic);


            // msgType 2 is labelled as sent by self. msgType 1 resolves the sender's name. Any
            // other type gets no big-image path and no sender, but is still added.
            switch (localMessageModel.getMsgType()) {
                default:
                    break;
                case 2:
                    localPicModel.setpic_path_B(localMessageModel.getMediaResource());
                    localPicModel.setMsg_who("自己");
                    break;
                case 1:
                    localPicModel.setpic_path_B(localMessageModel.getMediaResource());
                    str = "";
                    // nameMode 1 reads the contact record and nameMode 0 the stored name. An empty
                    // result in either case falls back to getWho().
                    if (owner.nameMode == 1) {
                        Record contact = GroupContactManager.getInstance().getContact(owner.activity, owner.account, localMessageModel.getWho());
                        if (contact != null)
                            str = contact.getName();
                    } else if (owner.nameMode == 0) {
                        str = owner.msgDbDao.getNameForNumber(localMessageModel.getWho());
                    }
                    if (TextUtils.isEmpty(str))
                        str = localMessageModel.getWho();
                    localPicModel.setMsg_who(str);
                    break;
            }
            localArrayList.add(localPicModel);
        }

    }

    protected void openPhotoActivity(Bundle paramBundle) {
        Intent localIntent = new Intent(owner.activity, PhotoActivity.class);
        // The keys must match what PhotoActivity reads. pos and piclist come from buildPicBundle.
        localIntent.putExtra("CurrentItem", paramBundle.getInt("pos"));
        localIntent.putExtra("can_download", true);
        localIntent.putExtra("download_from_media_id", true);
        localIntent.putExtra("can_send", true);
        localIntent.putExtra("bottom_layout", 4);
        localIntent.putExtra("piclist", paramBundle.getSerializable("piclist"));
        owner.activity.startActivity(localIntent);
        super.onPostExecute(paramBundle);
    }

    /**
     * The tapped message is the only argument. Only index 0 is read.
     */
    protected Object doInBackground(Object[] paramArrayOfObject) {
        return buildPicBundle((MessageModel[]) paramArrayOfObject);
    }

    /**
     * Runs on the main thread, so the activity is started from there.
     */
    protected void onPostExecute(Object paramObject) {
        openPhotoActivity((Bundle) paramObject);
    }
}
