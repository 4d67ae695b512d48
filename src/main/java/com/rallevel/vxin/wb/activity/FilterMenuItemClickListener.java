/*
 * On a filter menu tap, underlines the tapped item and passes its map to the owner's onResultData
 * with forceRefresh true. A null item only moves the underline.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.Map;

class FilterMenuItemClickListener implements AdapterView.OnItemClickListener {

  private final FilterMenuAdapter menuAdapter;

  /* package */final BaseAty owner;

  FilterMenuItemClickListener(BaseAty owner, FilterMenuAdapter menuAdapter) {
    this.owner = owner;
    this.menuAdapter = menuAdapter;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    menuAdapter.setSelected(position);
    Map item = (Map) ((Adapter) parent.getAdapter()).getItem(position);
    if (item != null) {
      owner.onResultData(item, true);
    }
  }

}
