/*
 * List adapter for the asset-type filter menu, where each item is a map whose "a_type" entry is
 * itself a map holding the display "name". It remembers one selected position and shows the
 * selection line only on that row, and it hides the divider view on the last row. setDataAndSelect
 * replaces the whole list together with a chosen selection, while setSelectedPosition only moves
 * the highlight and redraws.
 */
package com.rallevel.vxin.wb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;

import java.util.List;
import java.util.Map;

class AssetFilterMenuAdapter extends BaseListAdapter {

    final DynamicByAssetTypeAty activity;
    private LayoutInflater inflater = null;
    /**
     * -1 matches no row, so no selection line shows until a position is set.
     */
    private int selectedPosition = -1;

    public AssetFilterMenuAdapter(DynamicByAssetTypeAty aty) {
		activity = aty;
        inflater = LayoutInflater.from(activity.mContext);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        AssetFilterMenuHolder holder = null;
        // A new row's holder stores itself as the view's tag, so the getTag below serves both
        // fresh and recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_fun_filter_menu, null);
            holder = new AssetFilterMenuHolder(this, convertView);
        }

        holder = (AssetFilterMenuHolder) convertView.getTag();

        // An item without an "a_type" map makes the chained get throw a NullPointerException.
        @SuppressWarnings("unchecked")
        String assetName = (String) ((Map<String, Object>) ((Map<String, Object>) getItem(position)).get("a_type"))
                .get("name");
        holder.nameView.setText(assetName);

        // For a 3-item list, only position 2 hides the divider.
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

    @Override
    public void onLoadMore() {

    }

    @SuppressWarnings("unchecked")
    public void setDataAndSelect(List<?> list, int selectedPosition) {
        // The position is stored before replaceItems so it is already in place when the new list is
        // set.
        this.selectedPosition = selectedPosition;
        super.replaceItems((List<Map<String, Object>>) list);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
