/*
 * Adapts a LinkedHashMap of member records to list rows. The map is copied into items, and keys
 * mirrors its key order so that a row position can find its record. refreshKeys must run after
 * every change to items, as the constructor and updateItems do. getView fills a recycled row with
 * the record's name, an active marker and, depending on loadAvatars, an avatar.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SelectedMemberAdapter extends BaseAdapter {
	/**
	 * Keys of items in the map's iteration order; row n shows the record stored under keys.get(n).
	 */
	private ArrayList keys;
	private LayoutInflater inflater;
    Context context;
    public BitmapUtils imageLoader;
    private Drawable defaultHead;
    private boolean loadAvatars;

	/**
	 * The adapter's own copy of the member map, so later changes to the caller's map show only
	 * after updateItems.
	 */
	LinkedHashMap items = new LinkedHashMap();

	
	public SelectedMemberAdapter(Context context, LinkedHashMap map, boolean loadAvatars){
        keys = new ArrayList();
        this.context = context;
        items.clear();
        items.putAll(map);
        inflater = LayoutInflater.from(context);
        this.loadAvatars = loadAvatars;
        refreshKeys();
        defaultHead = context.getResources().getDrawable(R.drawable.n_default_head);
        if (loadAvatars) {
			initImageLoader();
		}
	}
	
	/**
	 * Looks the record up by key, since LinkedHashMap has no index; an index beyond the size of
	 * keys throws.
	 */
	private Record getItemAt(int index) {
		Object key = keys.get(index);
		Record r = (Record) items.get(key);
		return r;
	}

	private void refreshKeys() {
		keys.clear();
		Collection c = items.keySet();
		for (Iterator it = c.iterator(); it.hasNext(); keys.add(it.next())) {
		}
	}
	
	/**
	 * RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888. The same
	 * placeholder is used while loading and on failure.
	 */
	private void initImageLoader() {
		imageLoader = new BitmapUtils(context);
		imageLoader.configDefaultLoadingImage(R.drawable.n_photo_default);
        imageLoader.configDefaultLoadFailedImage(R.drawable.n_photo_default);
        imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	
	/**
	 * Replaces all entries and rebuilds keys before notifying, so getCount and getItem agree when
	 * the list redraws.
	 */
	public void updateItems(LinkedHashMap map){
		items.clear();
		items.putAll(map);
		refreshKeys();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getItemAt(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		CompanyMemberHolder holder = null;
		// Inflates the row and caches its child views in a CompanyMemberHolder only when no
		// recycled row is given; a recycled row reuses its tagged holder.
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.gallery_item, null);
			holder = new CompanyMemberHolder(this);
			holder.avatarView = (CircleImageView) arg1.findViewById(R.id.civ_user_icon);
			holder.statusView = (ImageView) arg1.findViewById(R.id.iv_item_icon);
			holder.nameView = (TextView) arg1.findViewById(R.id.tv_member_name); 
			arg1.setTag(holder);
		} else {
			holder = (CompanyMemberHolder) arg1.getTag();
		}
		
		Record r = getItemAt(arg0);
		
		// The status icon shows only for active records and is GONE otherwise. Both branches set
		// it because a recycled row keeps its last state.
		if (!r.isActive()) {
			holder.statusView.setVisibility(View.GONE);
		} else {
			holder.statusView.setVisibility(View.VISIBLE);
		}
		
		holder.nameView.setText(r.getName());
		
        if (!loadAvatars) {
        	// The avatar view is tagged with the member's getPhoneNum value. An install value of 1 loads the
        	// personal card, and any other value shows the default head.
        	holder.avatarView.setTag(r.getPhoneNum());
        	if (r.getInstall() == 1) {
				new HeadPortrait(context, holder.avatarView, null, r.getPhoneNum()).synchroPersonalCard();
			} else {
				holder.avatarView.setImageResource(R.drawable.n_default_head);
			}
		}
		return arg1;
	}

}
