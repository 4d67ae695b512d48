package com.rallevel.vxin.pic;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a row of the album folder list or of a picture cell of the grid.
 */
class Holder {
	ImageView iv;
	TextView name;
	TextView count;
	TextView selected;
	TextView text;
}
