/*
 * Sends a delete request for one album and reports the outcome with a toast. execute builds and
 * posts the request, and doResult takes the String it returned and checks it for a fixed marker
 * text. Only a match refreshes the activity's list.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.filephoto.transfer.MessageXmlBuilder;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.XmlUtil;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AssetXiangceDeleteTask extends ProgressExecutor {
    private final PostData folder;
    final AssetXiangceDeleteOkListener owner;

    AssetXiangceDeleteTask(AssetXiangceDeleteOkListener assetxiangcedeleteoklistener, Context context, PostData postdata) {
        super(context);
        owner = assetxiangcedeleteoklistener;
        folder = postdata;
    }

    public String requestDeleteFolder() {
        // Uses the same deleteFolders endpoint as the file-folder variant. The body carries the
        // album id and theme, the activity's postId and the literal "0", where that variant passes
        // "1".
        return PersonPostsHandle.sendPostRequest(XmlUtil.getUrlStrByNetAddress(owner.activity.netAddress, "deleteFolders"), (new MessageXmlBuilder()).buildRequest(owner.activity.context, folder.getPostId(), folder.getPostTheme(), owner.activity.postId, "0"));
    }

    public void onDeleteFolderResult(String s) {
        // A response containing the marker text shows one toast and calls onRefresh. Any other
        // text shows a different toast and leaves the list untouched.
        if (s.contains("\u6210\u529F")) {
            Toast.makeText(owner.activity.context, "\u5220\u9664\u76F8\u518C\u6210\u529F", Toast.LENGTH_SHORT).show();
            owner.activity.onRefresh();
            return;
        } else {
            Toast.makeText(owner.activity.context, "\u5220\u9664\u76F8\u518C\u5931\u8D25", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void doResult(Object obj) {
        onDeleteFolderResult((String) obj);
    }

    @Override
    public Object execute() {
        return requestDeleteFolder();
    }

}
