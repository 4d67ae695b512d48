/*
 * Holds one praise row's name and head views, plus the PraiseListAdapter that created it.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PraiseViewHolder {
	final PraiseListAdapter adapter;
	public TextView nameView;
	public ImageView headView;

	public PraiseViewHolder(PraiseListAdapter praiseListAdapter) {
		adapter = praiseListAdapter;
	}
}
