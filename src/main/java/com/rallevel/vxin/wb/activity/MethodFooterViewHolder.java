/*
 * Caches the tv_name TextView of one footer row and stores itself as the row's tag, which is how
 * MethodFooterAdapter gets it back when the row is reused.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class MethodFooterViewHolder{
    
    final MethodFooterAdapter adapter;
    /** 名称 */
    TextView nameView;
   
    public MethodFooterViewHolder(final MethodFooterAdapter adapter, View view ){
        super();
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(R.id.tv_name);
        view.setTag(this);
    }
}
