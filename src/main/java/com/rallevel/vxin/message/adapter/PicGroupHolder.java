/*
 * Caches the views of one picture-group row; they are found once at inflate and stored as the
 * row's tag.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PicGroupHolder
{
    LinearLayout dateLayout;
    ImageView bottomLine;
    ImageView spinnerIcon;
    TextView dateText;
    GridView childGrid;
}
