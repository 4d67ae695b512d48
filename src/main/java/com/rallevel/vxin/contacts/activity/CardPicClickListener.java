/*
 * Opens the contact's portrait in the photo viewer when the card's avatar is tapped, passing a
 * list that holds one picture.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.personcenter.activity.PhotoBigActivity;
import com.rallevel.vxin.pic.PicModel;

import java.util.ArrayList;

class CardPicClickListener implements android.view.View.OnClickListener {
	CardPicClickListener(CardShowActivity cardshowactivity) {
		super();
		activity = cardshowactivity;
	}

	final CardShowActivity activity;

	public void onClick(View view) {
		// Nothing opens when headPortrait is empty, yet the picture shown comes from portraitUrl,
		// which fills both the large and small URL.
		if (!TextUtils.isEmpty(activity.headPortrait)) {
			ArrayList arraylist = new ArrayList();
			PicModel picmodel = new PicModel();
			picmodel.setPic_url_B(activity.portraitUrl);
			picmodel.setPic_url_S(activity.portraitUrl);
			arraylist.add(picmodel);
			Intent intent = new Intent(activity, PhotoBigActivity.class);
			intent.putExtra("piclist", arraylist);
			intent.putExtra("can_download", false);
			intent.putExtra("bottom_layout", 1);
			// Index 0 is the only picture in the list.
			intent.putExtra("CurrentItem", 0);
			activity.startActivity(intent);
		}
	}
}
