/*
 * Shows the fragment's app list as grid cells. Each cell gets a name, an icon and a tap handler.
 * The adapter has no data of its own: count and items are read live from MoreFragment.appList, so
 * it only needs notifyDataSetChanged after that list is refilled. Icons with a URL are loaded
 * through xUtils BitmapUtils, with AppIconLoadCallback rounding their corners. AppViewHolder
 * caches the three child views per recycled cell.
 */
package com.rallevel.vxin.group.ui2;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.personcenter.model.AppInfo;
import com.rallevel.vxin.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

class AppGridAdapter extends BaseAdapter {
    final MoreFragment fragment;
    public BitmapUtils bitmapUtils;
    private LayoutInflater inflater = null;

    public AppGridAdapter(MoreFragment fragment) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.context);
        initBitmapUtils();
    }

    private void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(fragment.context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
        // RGB_565 stores two bytes per pixel instead of ARGB_8888's four, which halves icon memory
        // at the cost of transparency.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    public AppInfo getAppItem(int position) {
        // Returns null when the list is null; getCount then reports 0, so getView is not called
        // for that case.
        return (AppInfo) (fragment.appList != null ? fragment.appList.get(position) : null);
    }

    @Override
    public int getCount() {
        return fragment.appList != null ? fragment.appList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAppItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        // A null convertView means a fresh cell must be inflated and its holder stored as the tag.
        // A recycled cell reuses the tag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_item, null);
            holder = new AppViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
            holder.doIconView = (ImageView) convertView.findViewById(R.id.iv_do_icon);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        AppInfo appInfo = getAppItem(position);
        holder.nameView.setText(appInfo.getAppName());

        // An empty icon URL sets the default drawable directly. Without this, a recycled cell
        // could keep the previous app's icon.
        if (StringUtil.isEmpty(appInfo.getIconUrl())) {
            holder.iconView.setImageResource(R.drawable.n_photo_default);

        } else {
            bitmapUtils.display(holder.iconView, appInfo.getIconUrl(), new AppIconLoadCallback(this));
        }
        // The extra icon is hidden on every bind, whatever state the recycled cell was in.
        holder.doIconView.setVisibility(View.GONE);
        // A new listener is bound on each call because recycled cells must point at the app now at
        // this position, not the one first shown there.
        holder.iconView.setOnClickListener(new AppClickListener(this, appInfo));
        return convertView;
    }
}
