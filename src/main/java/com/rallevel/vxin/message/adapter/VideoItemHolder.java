/*
 * Holds one grid cell's thumbnail and selection checkbox, stored as the cell's tag.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;

class VideoItemHolder
{
    ImageView thumbnail;
    ImageView selectedIcon;


}
