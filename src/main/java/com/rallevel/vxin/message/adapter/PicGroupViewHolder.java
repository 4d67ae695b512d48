/*
 * Holds one picture-group row's header, divider, arrow and child grid views.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PicGroupViewHolder {
	LinearLayout dateLayout;
	TextView dateText;
	ImageView bottomLine;
	ImageView arrowIcon;
	GridView childGrid;
}
