/*
 * Caches the icon, name and delete views of one file_item row. It is stored as the row's tag, so
 * FileAdapter.getView skips findViewById on recycled rows.
 */
package com.rallevel.vxin.common.file;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    ImageView imageView;
    TextView nameText;
    ImageView deleteButton;
    final FileAdapter adapter;

    ViewHolder(FileAdapter adapter)
    {
        this.adapter = adapter;
    }
}
