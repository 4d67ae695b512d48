/*
 * Supplies rows for the function popup list. Each new row inflates asset_fun_pop_item and gets a
 * FunPopViewHolder stored as the view's tag. Every row, new or reused, shows the title of its
 * AssetItem.
 */
package com.rallevel.vxin.wb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;

class FunPopAdapter extends BaseListAdapter {
    final AssetInfoAty activity;
    // 视图器
    private LayoutInflater inflater = null;

    /**
     * 默认构造函数
     *
     * @param aty 所属界面
     */
    public FunPopAdapter(AssetInfoAty aty) {
        super();
        activity = aty;
        inflater = LayoutInflater.from(activity.mContext);
    }
    @Override
    public View createItemView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.asset_fun_pop_item, null);
            // The holder's constructor attaches itself with setTag, so the getTag call below finds
            // it on both new and recycled views.
            new FunPopViewHolder(this, view);
        }
        FunPopViewHolder holder = (FunPopViewHolder) view.getTag();
        // Items must be AssetItem instances, otherwise this cast fails.
        AssetItem item = (AssetItem) this.getItem(i);
        holder.nameView.setText(item.title);
        return view;
    }

    @Override
    public void onLoadMore() {

    }
}
