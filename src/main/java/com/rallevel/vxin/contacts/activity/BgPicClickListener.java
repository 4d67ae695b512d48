/*
 * Handles a tap on one cover-picture slot. Each tap first records the slot index in
 * activity.selectedIndex, which UploadCardPicTask later sends as "sequence" and checks for the map
 * case. An empty slot starts a pick: slot 4 of a company card opens the map screen, and other
 * slots open the single-image picker with cropping. A slot that already has a mediaId is previewed
 * instead.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.app.ui.MsgMapActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.pic.ShowImageActivity;

class BgPicClickListener  implements View.OnClickListener{
final CardBgPicAdapter adapter;

        private final int position;
        private final BusinessCardBgPic pic;

        BgPicClickListener(CardBgPicAdapter adapter,int position,BusinessCardBgPic pic) {
            this.adapter = adapter;
            this.position = position;
            this.pic = pic;
        }

        private void pickImage(int position){
            if("".equals(this.pic.getMediaId()))
            {

                Intent intent = new Intent(adapter.activity,ShowImageActivity.class);
                Bundle b = new Bundle();
                //使用单选模式
                b.putBoolean("radio", true);
                //切割头像
                b.putBoolean("cut_pic", true);

                intent.putExtras(b);
                // Request code 101 differs from the map screen's 1027, which keeps the two kinds
                // of result apart.
                adapter.activity.startActivityForResult(intent,101);
            }
            else{
                adapter.activity.previewPic(position);
            }
        }

        @Override
        public void onClick(View v) {
            // This is set before any screen is launched, so the later upload knows which slot it
            // belongs to.
            adapter.activity.selectedIndex = position;
            Log.d("logcat", "position=" + position);

            // Only slot 4 on a company card takes the map path; position 4 on a personal card
            // falls through to the branches below.
            if(adapter.activity.isCompany&&position==4){
                if ("".equals(this.pic.getMediaId())) {

                    Intent intent = new Intent(adapter.activity,MsgMapActivity.class);
                    intent.putExtra("isNeedScreen", true);
                    adapter.activity.startActivityForResult(intent,1027);
                } else {
                    adapter.activity.previewPic(position);
                }
            }else if ("".equals(pic.getMediaId())) { // 没有上传图片，则上传图片
                pickImage(position);
            } else {
                adapter.activity.previewPic(position);
            }
        }
    }
