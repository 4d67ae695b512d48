/*
 * Opens the right screen for a tapped album. The album's PostData is read from the list adapter at
 * the tapped position and its media are parsed with parseMediaList. An album with no media goes to
 * PhotoUploadActivity; otherwise it goes to PhotoFolderMoreActivity, which also receives the
 * parsed media list.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.dynamic.bean.PostData;

class AssetXiangceItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AssetXiangceActivity activity;

    AssetXiangceItemClickListener(AssetXiangceActivity assetxiangceactivity) {
        super();
        activity = assetxiangceactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        PostData postdata = (PostData) activity.folderListView.getAdapter().getItem(i);
        // In the non-empty branch parseMediaList runs a second time to fill mediaDatas, so it is
        // called twice for those albums.
        if (activity.parseMediaList(postdata.getPostMedia()).isEmpty()) {
            Intent intent = new Intent(activity.context, PhotoUploadActivity.class);
            intent.putExtra("folderId", postdata.getPostId());
            intent.putExtra("folderName", postdata.getPostTheme());
            intent.putExtra("postId", activity.postId);
            // The extra keys, including the lower-case creatormobile, must match the keys the
            // target activities read.
            intent.putExtra("creatormobile", activity.creatorMobile);
            intent.putExtra("mobile", postdata.getMobile());
            intent.putExtra("toType", activity.toType);
            intent.putExtra("netAddress", activity.netAddress);
            activity.startActivity(intent);
            return;
        } else {
            Intent intent = new Intent(activity.context, PhotoFolderMoreActivity.class);
            intent.putExtra("folderId", postdata.getPostId());
            intent.putExtra("folderName", postdata.getPostTheme());
            intent.putExtra("postId", activity.postId);
            intent.putExtra("creatormobile", activity.creatorMobile);
            intent.putExtra("mobile", postdata.getMobile());
            intent.putExtra("toType", activity.toType);
            // Only this branch passes mediaDatas; the upload screen gets the same extras without
            // it.
            intent.putExtra("mediaDatas", activity.parseMediaList(postdata.getPostMedia()));
            intent.putExtra("netAddress", activity.netAddress);
            activity.startActivity(intent);
            return;
        }
    }
}
