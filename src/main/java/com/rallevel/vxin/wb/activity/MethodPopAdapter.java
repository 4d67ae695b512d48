/*
 * Adapter for asset_method_pop_item rows built from Gson LinkedTreeMap items, showing each item's
 * "f_name". Rows are recycled through a MethodPopViewHolder kept as the view's tag, and onLoadMore
 * does nothing.
 */
package com.rallevel.vxin.wb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.google.gson.internal.LinkedTreeMap;

class MethodPopAdapter extends BaseListAdapter{
    
    final AssetInfoAty owner;
    private LayoutInflater inflater = null;
    public MethodPopAdapter(AssetInfoAty owner){
        super();
        this.owner = owner;
        inflater = LayoutInflater.from(owner.mContext);
    }
	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		MethodPopViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.asset_method_pop_item, null);
            holder = new MethodPopViewHolder(this, convertView);
        } else {
            holder = (MethodPopViewHolder) convertView.getTag(); 
        }
		
		LinkedTreeMap map = (LinkedTreeMap)getItem(position);
		// toString is called on f_name, so a value of any type prints, but a missing key throws
		// NullPointerException.
		holder.nameView.setText(map.get("f_name").toString());
	
		return convertView;
	}

	@Override
	public void onLoadMore() {
	}

}
