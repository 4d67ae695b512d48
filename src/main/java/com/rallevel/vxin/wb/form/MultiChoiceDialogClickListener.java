/*
 * Shows a multi-choice AlertDialog for a checkbox field, built fresh on each click from the labels
 * and the shared checked-state array. Ticks go to MultiChoiceItemListener, which updates options
 * and the shown text at once. The confirm button is handled by FilterConfirmListener with the same
 * views and fallback hint.
 */
package com.rallevel.vxin.wb.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.List;

class MultiChoiceDialogClickListener implements View.OnClickListener{
	private final Activity activity;
	private final FormParam fp;
	private final String[] itemArr;
	private final boolean[] isAcheckd;
	private final List<FormOption> options;
	private final TextView tv_val;
	private final TextView tv_hit;
	private final String hit;

	MultiChoiceDialogClickListener(Activity activity, FormParam fp, String[] itemArr, boolean[] isAcheckd, List<FormOption> options, TextView tv_val, TextView tv_hit, String hit){
		this.activity=activity;
		this.fp=fp;
		this.itemArr=itemArr;
		this.isAcheckd=isAcheckd;
		this.options=options;
		this.tv_val=tv_val;
		this.tv_hit=tv_hit;
		this.hit=hit;
	}
	
	@Override
	public void onClick(View arg0) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle(fp.getName());
		// isAcheckd is the array created in createCheckboxView, so the dialog's tick updates
		// persist across openings of this dialog.
		builder.setMultiChoiceItems(itemArr, isAcheckd,new MultiChoiceItemListener(this, options, tv_val, tv_hit, hit));
		builder.setPositiveButton("确定", new FilterConfirmListener(this, options, tv_val, tv_hit,
						hit));
		builder.show();
	}
}
