/*
 * Opens PhotoActivity to page through a list of post media. show copies the list and the start
 * index, then launch turns each item's media id into a PicModel big-picture URL. The intent
 * carries that list, the start index, and the download and bottom-layout flags as extras.
 */
package com.rallevel.vxin.filephoto.transfer;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoPreviewLauncher {

    private LinkedList pictures = new LinkedList();
    private int currentIndex;
    private Context context;

    private void launch() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < pictures.size(); i++) {
            PicModel info = new PicModel();
            // Every element must be a PostMedia or this cast throws.
            info.setPic_url_B(((PostMedia) pictures.get(i)).getMediaId());
            list.add(info);
        }

        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("piclist", list);
        intent.putExtra("can_download", true);
        intent.putExtra("bottom_layout", 1);
        intent.putExtra("CurrentItem", currentIndex);
        context.startActivity(intent);
    }

    public void show(Context context, List mediaList, int currentIndex) {
        this.context = context;
        this.pictures = new LinkedList(mediaList);
        this.currentIndex = currentIndex;
        launch();
    }

}
