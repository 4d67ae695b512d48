/*
 * Handles a tap on a slot's delete icon. It stores the slot's mediaId in activity.unusedText. When
 * that id is empty it shows a "no picture" toast; otherwise it passes the slot position to
 * activity.downloadPic.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;

class BgPicDeleteListener implements View.OnClickListener {

    final CardBgPicAdapter adapter;
    private final BusinessCardBgPic pic;
    private final int position;

    BgPicDeleteListener(CardBgPicAdapter adapter,BusinessCardBgPic pic,int position) {
        this.adapter = adapter;
        this.pic = pic;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null mediaId is not equal to "", so it goes on to downloadPic.
        adapter.activity.unusedText = pic.getMediaId();
        if("".equals(adapter.activity.unusedText)){
            Toast.makeText(adapter.activity, "没有图片", Toast.LENGTH_SHORT).show();
        }else{
            adapter.activity.downloadPic(position);
        }
    }
}
