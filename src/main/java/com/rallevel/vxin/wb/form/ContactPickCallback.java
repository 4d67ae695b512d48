/*
 * Copies a contact chosen in the system picker into a form's name and mobile fields. It reads the
 * static AddMemberBaseActivity.selectedMembers map, which this class shares with the picker
 * screen. onResult does nothing; the work happens in setListener.
 */
package com.rallevel.vxin.wb.form;

import android.widget.EditText;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;

import java.util.Map;
import java.util.Set;

class ContactPickCallback implements ActionResultListener{

	final ContactPickClickListener parent;
	private final EditText et_name;
	private final EditText et_mobile;

	ContactPickCallback(ContactPickClickListener parent, EditText et_name, EditText et_mobile) {
		this.parent=parent;
		this.et_name = et_name;
		this.et_mobile = et_mobile;
	}


	@Override
	public void onResult(int resultCode) {
		
	}
	
	@Override
	public void setListener(ActionResultListener listener) {
		// This acts only when the shared selection holds exactly one entry. With zero or several
		// entries the fields stay unchanged and the given listener is not notified.
		if (AddMemberBaseActivity.selectedMembers.size() == 1) {
			listener.onResult(0);
			// the selected map is keyed by mobile number
			for (Map.Entry entry : (Set<Map.Entry>) AddMemberBaseActivity.selectedMembers.entrySet()) {
				et_mobile.setText((CharSequence) entry.getKey());
				et_name.setText(((Record) entry.getValue()).getName());
				// The name field gets focus and its cursor is moved to the end of the filled name,
				// so typing appends to it.
				et_name.requestFocus();
				et_name.setSelection(et_name.getText().toString().length());
			}

		}		
	}
}
