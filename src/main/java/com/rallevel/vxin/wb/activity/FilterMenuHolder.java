/*
 * Holds the name text, selection underline and divider views of one filter menu row. It registers
 * itself as the row view's tag so FilterMenuAdapter can find it again when the view is recycled.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class FilterMenuHolder {

  /* package */final FilterMenuAdapter adapter;
  /*package*/TextView        nameView;
  /*package*/View            selectLine;
  /*package*/View            deliverView;

  public FilterMenuHolder(FilterMenuAdapter owner, View convertView) {
    adapter = owner;
    
    nameView = (TextView) convertView.findViewById(R.id.tv_name);
    selectLine = convertView.findViewById(R.id.v_select_line);
    deliverView = convertView.findViewById(R.id.v_deliver);
    convertView.setTag(this);
  }

}
