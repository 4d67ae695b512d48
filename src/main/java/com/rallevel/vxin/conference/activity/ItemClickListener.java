/*
 * Handles taps on the participant grid. The tapped Participant becomes selectedMember; the
 * placeholder tile opens the contact chooser and any other tile opens the call menu, whose redial
 * button is then shown or hidden by status.
 */
package com.rallevel.vxin.conference.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.conference.api.Participant;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ConferenceCallActivity activity;
	ItemClickListener(ConferenceCallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ConferenceCallActivity.selectedIndex=position;
		activity.selectedMember=(Participant)ConferenceCallActivity.members.get(position);

		if(activity.selectedMember.getName().equals("asdfwo3nw")){
			activity.showContactChooser();
		} else {
			activity.callMenu.showAtLocation((View) activity.findViewById(R.id.bottom_v), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		// Redial is hidden when the member is Initial or Connected, or while the own line is
		// Connecting or Ringing. Otherwise both buttons show: e.g. a Disconnected member, with
		// self Connected, gets redial and disconnect.
		if (activity.selectedMember.getStatus().equals("Initial")
				|| activity.selectedMember.getStatus().equals("Connected")
				|| ConferenceCallActivity.selfParticipant.getStatus().equals("Connecting")
				|| ConferenceCallActivity.selfParticipant.getStatus().equals("Ringing")) {
			activity.redialButton.setVisibility(View.GONE);
			activity.disconnectButton.setVisibility(View.VISIBLE);
		} else {
			activity.redialButton.setVisibility(View.VISIBLE);
			activity.disconnectButton.setVisibility(View.VISIBLE);
		}
	}
}
