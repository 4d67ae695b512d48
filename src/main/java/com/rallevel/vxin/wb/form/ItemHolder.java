/*
 * Row view holder for the choice dialogs. It looks up the title, the status image and the check
 * image once, then stores itself as the row's tag so MultiChoiceAdapter can reuse recycled rows
 * without repeating the lookups.
 */
package com.rallevel.vxin.wb.form;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class ItemHolder
{
    TextView title;
    ImageView status;
    ImageView checkBox;

    public ItemHolder(View view)
    {
        this.title = (TextView) view.findViewById(R.id.tv_item);
        this.status = (ImageView) view.findViewById(R.id.iv_status);
        this.status.setDrawingCacheEnabled(true);
        this.checkBox = (ImageView) view.findViewById(R.id.iv_cb);
        view.setTag(this);
    }
}
