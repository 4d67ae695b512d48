/*
 * Checks in the background whether the shown contact has the app installed, then updates the card
 * screen to match. The lookup number is phone for a company card, otherwise contactNumber, and
 * GroupContactManager returns two flags for it. On the UI thread the first flag gates every
 * change. The second flag is the installed state: it switches between the installed and
 * not-installed layouts and is sent to InstallStatusUtils for that one number.
 */
package com.rallevel.vxin.contacts.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.InstallStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class CardShowSyncTask extends AsyncTask {
	CardShowSyncTask(CardShowActivity cardshowactivity) {
		super();
		activity = cardshowactivity;
	}

	final CardShowActivity activity;

	protected void applyResult(Boolean aboolean[]) {
		try {
			// Nothing changes on the user's own card or when the first flag is false, and any
			// exception in this block is only printed.
			if (aboolean[0] && !activity.isMyself) {
				if (!activity.isInstalled)
					activity.avatarView.setImageResource(R.drawable.n_default_head);
				// If the contact was already shown as installed and still is, the method returns
				// here, so the avatar is not fetched again and the install status is not
				// refreshed.
				if (activity.isInstalled && aboolean[1])
					return;
				activity.isInstalled = aboolean[1];
				if (activity.isInstalled) {
					HeadPortrait headportrait = new HeadPortrait(activity.context, activity.avatarView, null,
							activity.contactNumber);
					headportrait.synchroPersonalCard();
					activity.installedLayout.setVisibility(View.VISIBLE);
					activity.notInstalledLayout.setVisibility(View.GONE);
				} else {
					activity.installedLayout.setVisibility(View.GONE);
					activity.notInstalledLayout.setVisibility(View.VISIBLE);
				}
				java.util.List list;
				String s;
				// The same number chosen for the lookup is the single key sent to refreshInstall,
				// paired with the contact's name.
				if (activity.isCompany)
					s = activity.phone;
				else
					s = activity.contactNumber;
				list = new ArrayList();
				Map map = new HashMap();
				list.add(s);
				map.put(s, activity.name);
				InstallStatusUtils.refreshInstall(activity.context, (ArrayList) list, map, (activity.isInstalled ? 1 : 0));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	protected Boolean[] syncInBackground(Object aobj[]) {
		String s;
		Boolean aboolean[];
		if (activity.isCompany)
			s = activity.phone;
		else
			s = activity.contactNumber;
		aboolean = GroupContactManager.getInstance().checkContactsInstalled(s);
		Log.i("", "--------------mobile=" + activity.contactNumber + ",boolean[0]=" + aboolean[0]
				+ ",boolean[1]=" + aboolean[1]);

		return aboolean;
	}

	protected Object doInBackground(Object aobj[]) {
		return syncInBackground(aobj);
	}

	protected void onPostExecute(Object obj) {
		applyResult((Boolean[]) obj);
	}
}
