/*
 * Collects, off the main thread, a PicModel entry for every category-1 message in the adapter's
 * conversation, then opens PhotoActivity at the tapped one. doInBackground puts the entries and
 * the tapped message's index into a Bundle, and onPostExecute passes both on as intent extras.
 * Sender names for incoming pictures come from the group contact lookup or the message database,
 * depending on the adapter's nameMode.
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
import com.rallevel.vxin.utils.StringUtil;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;
import java.util.Iterator;

class PhotoListTask extends AsyncTask {
    final ConversationAdapter owner;

    PhotoListTask(ConversationAdapter conversationAdapter) {
        owner = conversationAdapter;
    }

    /**
     * Only the first array element is used as the tapped message; it is found by reference
     * equality, and pos stays 0 when nothing matches.
     */
    protected Bundle buildPicBundle(MessageModel[] messageModels) {
        String str = null;
        ArrayList arrayList = new ArrayList();
        int i = 0;
        // The adapter's message list is walked from the background thread.
        Iterator localIterator = owner.messages.iterator();
        while (true) {
            MessageModel messageModel;
            if (!localIterator.hasNext()) {
                Bundle localBundle = new Bundle();
                localBundle.putSerializable("piclist", arrayList);
                localBundle.putInt("pos", i);
                return localBundle;
            } else {
                messageModel = (MessageModel) localIterator.next();
                if (messageModel.getCategory() != 1)
                    continue;
                // The index is taken before this message's entry is appended, so it is that
                // entry's own position: with two earlier pictures, pos is 2.
                if (messageModels[0] == messageModel)
                    i = arrayList.size();
            }
            PicModel picModel = new PicModel();
            String msgTime = StringUtil.getStrDate(messageModel.getTime().longValue(), "yyyy年MM月dd日 HH:mm:ss");
            picModel.setMessageId(messageModel.get_id());
            picModel.setMsg_time(msgTime);
            picModel.setmedia_id(messageModel.getMediaContent());
            picModel.setfromid(owner.mobile);
            picModel.setofficeNumber(owner.account);
            picModel.setfileSavePath(FileConfig.DownloadPic);


            // Message type 2 is labelled 自己 ("self"). Type 1 gets a looked-up sender name. Other
            // types get neither a path nor a sender.
            switch (messageModel.getMsgType()) {
                default:
                    break;
                case 2:
                    picModel.setpic_path_B(messageModel.getMediaResource());
                    picModel.setMsg_who("自己");
                    break;
                case 1:
                    picModel.setpic_path_B(messageModel.getMediaResource());
                    str = "";
                    // nameMode 1 resolves the name through the group contacts of this account, and
                    // 0 through the message database. Any other value leaves the name empty, and
                    // an empty result falls back to the raw getWho value.
                    if (owner.nameMode == 1) {
                        Record contact = GroupContactManager.getInstance().getContact(owner.activity, owner.account, messageModel.getWho());
                        if (contact != null)
                            str = contact.getName();
                    } else if (owner.nameMode == 0) {
                        str = owner.msgDbDao.getNameForNumber(messageModel.getWho());
                    }
                    if (TextUtils.isEmpty(str))
                        str = messageModel.getWho();
                    picModel.setMsg_who(str);
                    break;
            }
            arrayList.add(picModel);
        }

    }

    protected void openPhotoActivity(Bundle bundle) {
        Intent intent = new Intent(owner.activity, PhotoActivity.class);
        // PhotoActivity receives the whole list and starts at the tapped picture's index.
        intent.putExtra("CurrentItem", bundle.getInt("pos"));
        intent.putExtra("can_download", true);
        intent.putExtra("download_from_media_id", true);
        intent.putExtra("can_send", true);
        intent.putExtra("bottom_layout", 4);
        intent.putExtra("piclist", bundle.getSerializable("piclist"));
        owner.activity.startActivity(intent);
        super.onPostExecute(bundle);
    }

    protected Object doInBackground(Object[] params) {
        return buildPicBundle((MessageModel[]) params);
    }

    /**
     * Runs on the main thread, so the activity is launched there once the list is ready.
     */
    protected void onPostExecute(Object result) {
        openPhotoActivity((Bundle) result);
    }
}
