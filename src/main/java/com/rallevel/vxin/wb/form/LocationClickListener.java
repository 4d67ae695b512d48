/*
 * Opens ShowLocationAty for a map field, passing the current longitude and latitude plus the
 * field's input mode, name, editability and column. The result comes back through the hosting
 * activity's onActivityResult under the request code used here, not into this listener.
 */
package com.rallevel.vxin.wb.form;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallevel.vxin.wb.activity.ShowLocationAty;

class LocationClickListener implements View.OnClickListener{
	private final TextView valueView;
	private final Activity activity;
	private final FormParam item;
	private final boolean editable;

	LocationClickListener(TextView lonLatView, Activity activity,
			FormParam item, boolean isEditable) {
		this.valueView = lonLatView;
		this.activity = activity;
		this.item = item;
		this.editable = isEditable;
	}

	@Override
	public void onClick(View v) {
		// The text is the "lon||lat" pair written by createMapView, or empty when the field had no
		// value, in which case both extras are "".
		String lonLatStr = valueView.getText().toString();
		String lon = "", lat = "";
		if (!TextUtils.isEmpty(lonLatStr)) {
			// "lon||lat"; keep empty parts
			String[] strs = lonLatStr.split("\\|\\|", -1);
			// strs[1] requires the text to contain "||". For example, "116.3||" splits into
			// "116.3" and "".
			lon = strs[0];
			lat = strs[1];
		}
		Intent intent = new Intent(activity, ShowLocationAty.class);
		intent.putExtra("lon", lon);
		intent.putExtra("lat", lat);
		intent.putExtra("input", item.getInput());
		intent.putExtra("title", item.getName());
		intent.putExtra("isedit", editable);
		intent.putExtra("para_column", item.getColumn());
		activity.startActivityForResult(intent, 6);
	}
	
}
