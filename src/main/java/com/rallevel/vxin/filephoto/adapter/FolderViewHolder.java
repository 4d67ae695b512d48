/*
 * Caches the four child views of one folder row for reuse.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
    TextView createTime;
    TextView folderName;
    TextView photoCount;
    ImageView cover;
}
