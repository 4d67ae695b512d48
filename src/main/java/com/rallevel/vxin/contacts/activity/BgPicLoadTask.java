/*
 * Copies each background picture's URL into the slide view's imageUrls array in doInBackground,
 * then has the slide view build its pages in onPostExecute when the copy succeeded.
 */
package com.rallevel.vxin.contacts.activity;

import android.os.AsyncTask;

import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;

import java.util.Arrays;
import java.util.List;

class BgPicLoadTask extends AsyncTask {
	private List bgPics;

	BgPicLoadTask(CardSlideShowView cardslideshowview, List list) {
		super();
		activity = cardslideshowview;
		bgPics = list;
	}

	final CardSlideShowView activity;

	protected Boolean loadBgUrls(String[] astring) {
		Boolean boolean2;

		try {
			// With a null list, imageUrls keeps its old value and the task still reports success.
			if (bgPics != null) {
				activity.imageUrls = new String[bgPics.size()];
				for (int i = 0; i < bgPics.size(); i++)
					activity.imageUrls[i] = ((BusinessCardBgPic) bgPics.get(i)).getUrl();

			}
			boolean2 = true;
		} catch (Exception exception) {
			exception.printStackTrace();
			boolean2 = false;
		}

		return boolean2;
	}

	protected void onLoaded(Boolean boolean1) {
		super.onPostExecute(boolean1);
		// A false result means an exception was thrown while copying, and the view is not built.
		if (boolean1)
			activity.initView(activity.context);
	}

	protected Object doInBackground(Object aobj[]) {
		// A raw task's execute("") hands in an Object[], which no cast makes a String[].
		return loadBgUrls(Arrays.copyOf(aobj, aobj.length, String[].class));
	}

	protected void onPostExecute(Object obj) {
		onLoaded((Boolean) obj);
	}
}
