/*
 * List adapter whose items are Gson LinkedTreeMaps, each showing its "f_name" string in an
 * adapter_asset_method_footer row. A newly inflated row gets a MethodFooterViewHolder, which tags
 * itself onto the view. A recycled convertView returns its holder through getTag. onLoadMore does
 * nothing.
 */
package com.rallevel.vxin.wb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.google.gson.internal.LinkedTreeMap;

class MethodFooterAdapter extends BaseListAdapter{
    
    final AssetInfoAty owner;
    private LayoutInflater inflater = null;
    public MethodFooterAdapter(AssetInfoAty owner){
        super();
        this.owner = owner;
        inflater = LayoutInflater.from(owner.mContext);
    }
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        
        MethodFooterViewHolder holder = null;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.adapter_asset_method_footer, null);
            holder = new MethodFooterViewHolder(this, convertView);
        } else {
            holder = (MethodFooterViewHolder) convertView.getTag(); 
        }
        
        LinkedTreeMap map = (LinkedTreeMap)getItem(position);
        // f_name is cast to String, so a value of another type throws ClassCastException, and a
        // missing key leaves the text empty.
        String transfername= (String) map.get("f_name");
        holder.nameView.setText(transfername);
        return convertView;
    }
    
    @Override
    public void onLoadMore() {
    }
}
