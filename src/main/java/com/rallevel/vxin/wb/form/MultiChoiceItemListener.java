/*
 * Handles a tick in the checkbox dialog. It sets the selected flag of the option at the same index
 * and re-renders the joined labels and values through FormViewFactory.fillMultiSelectValue, so the
 * field text changes before the dialog is confirmed.
 */
package com.rallevel.vxin.wb.form;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

class MultiChoiceItemListener implements DialogInterface.OnMultiChoiceClickListener{
	final MultiChoiceDialogClickListener parent;
	private final List<FormOption> options;
	private final TextView tv_val;
	private final TextView tv_hit;
	private final String hit;

	MultiChoiceItemListener(MultiChoiceDialogClickListener parent, List<FormOption> options , TextView tv_val, TextView tv_hit, String hit){
		this.parent=parent;
		this.options=options;
		this.tv_val=tv_val;
		this.tv_hit=tv_hit;
		this.hit=hit;
	}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which indexes options directly because the dialog items were built from options in list
		// order.
		if (isChecked) {
			options.get(which).setSelected(true);
		} else {
			options.get(which).setSelected(false);
		}
		FormViewFactory.fillMultiSelectValue(options, tv_val, tv_hit, hit);
	}
}
