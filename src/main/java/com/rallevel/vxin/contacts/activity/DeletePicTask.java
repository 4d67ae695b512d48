/*
 * Deletes a cover picture on the portal. If the parsed return code is "0", it removes that picture
 * from the edit screen's list, marks the screen for refresh and notifies the cover adapter.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;

import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.StringUtil;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class DeletePicTask extends ProgressExecutor {
	DeletePicTask(EditCoverActivity editcoveractivity, Context context, int i) {
		super(context);
		activity = editcoveractivity;
		position = i;
	}

	final EditCoverActivity activity;
	private final int position;

	public String deleteMedia() {
		String s = (new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString();
		String s1 = AppConfig.getPortalHost();
		String s2 = activity.unusedText;
		String s3 = activity.userMobile;
		String s4 = activity.imsi;
		String s5 = activity.imei;
		String s6 = activity.token;
		return PersonCenterHandle.deleteMedia(s1, s2, s3, s4, s5, s6, s);
	}

	public void handleDeleteResult(String s) {
		System.out.println((new StringBuilder("deleteMedia_result=")).append(s).toString());
		activity.parseResponse(s);
		if ("0".equals(activity.retCode)) {
			activity.needRefresh = true;
			// Every entry without a media id, such as a blank add entry from before, is then
			// dropped. The walk runs backward so removals don't shift indexes still to be visited.
			activity.pics.remove(position);
			for (int i = -1 + activity.pics.size(); i >= 0; i--)
				if (StringUtil.isEmpty(activity.pics.get(i).getMediaId()))
					activity.pics.remove(activity.pics.get(i));

			// A blank entry with an empty media id and URL is appended only while fewer than six
			// pictures remain. For example, with six real pictures and one deleted, five remain,
			// so one blank is added to make six entries.
			if (activity.pics != null && activity.pics.size() < 6) {
				BusinessCardBgPic businesscardbgpic = new BusinessCardBgPic();
				businesscardbgpic.setMode(0);
				businesscardbgpic.setMediaId("");
				businesscardbgpic.setUrl("");
				businesscardbgpic.setSelected("n");
				activity.pics.add(businesscardbgpic);
			}
			activity.coverAdapter.notifyDataSetChanged();
		}
	}

	public void doResult(Object obj) {
		handleDeleteResult((String) obj);
	}

	public Object execute() {
		return deleteMedia();
	}
}
