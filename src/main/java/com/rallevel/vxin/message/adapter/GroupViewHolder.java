/*
 * Holds one date-group row's header, divider, arrow and nested list views.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class GroupViewHolder {
	LinearLayout dateLayout;
	TextView dateText;
	ImageView bottomLine;
	ImageView arrowIcon;
	ListView listView;
}
