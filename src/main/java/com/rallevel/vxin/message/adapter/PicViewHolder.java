/*
 * Holds a picture cell's image and selection checkmark.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;

class PicViewHolder {
	ImageView image;
	ImageView checkedMark;
}
