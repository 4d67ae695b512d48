/*
 * List adapter for the filter menu grid. Each item shows its name, a divider on every item but the
 * last, and an underline on the selected position. BaseAty creates it, and
 * FilterMenuItemClickListener moves the selection through setSelected.
 */
package com.rallevel.vxin.wb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;

import java.util.List;
import java.util.Map;

class FilterMenuAdapter extends BaseListAdapter {

  private LayoutInflater inflater         = null;
  /**
   * -1 means no item is underlined.
   */
  private int            selectedPosition = -1;
  final BaseAty  owner;
  
  public FilterMenuAdapter(BaseAty owner) {
    super();
    this.owner = owner;
    this.inflater = LayoutInflater.from(owner.mContext);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected View createItemView(int position, View convertView, ViewGroup parent) {
    FilterMenuHolder holder;
    // The holder's constructor stores itself as the view's tag, so the tag read below works for
    // both new and recycled views.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.adapter_fun_filter_menu, null);
      holder = new FilterMenuHolder(this, convertView);
    }
    holder = (FilterMenuHolder) convertView.getTag();
    Map<String, Object> item = (Map<String, Object>) getItem(position);
    String name;
    // Items are maps. With useTypeName on and allSelected off, the label comes from the nested
    // a_type map's name; otherwise it comes from f_name.
    if(owner.useTypeName&&!owner.allSelected){
      name = (String) ((Map<String, Object>) item.get("a_type")).get("name");
    }else{
      name = (String) item.get("f_name");
    }
    holder.nameView.setText(name);
    if (position == getCount() - 1)
      holder.deliverView.setVisibility(View.GONE);
    else
      holder.deliverView.setVisibility(View.VISIBLE);

    if (selectedPosition == position) {
      holder.selectLine.setVisibility(View.VISIBLE);
    } else {
      holder.selectLine.setVisibility(View.GONE);
    }
    return convertView;
  }

  public void setSelected(int selected) {
    selectedPosition = selected;
    // Redraws so the underline moves to the new item.
    notifyDataSetChanged();
  }

  @SuppressWarnings("rawtypes")
  public void setDataWithSelection(List data, int position) {
    // Selection is stored before replaceItems so the first draw already uses it.
    selectedPosition = position;
    super.replaceItems(data);
  }

  @Override
  public void onLoadMore() {
  }

}
