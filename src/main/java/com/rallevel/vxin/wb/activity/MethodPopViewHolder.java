/*
 * Holds the tv_typename TextView of one pop row and tags itself onto that row, so MethodPopAdapter
 * can fetch it again with getTag when the row is reused.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class MethodPopViewHolder{
	
	final MethodPopAdapter adapter;
    /**名称 */
    TextView nameView;
   
    public MethodPopViewHolder(final MethodPopAdapter adapter, View view ){
        super();
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(R.id.tv_typename);
        view.setTag(this);
    }
}
