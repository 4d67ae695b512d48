/*
 * Binds the activity's pics list to a grid of square thumbnails, three across the screen width.
 * Each row is inflated once, and its views are cached in a CardBgPicViewHolder stored as the row's
 * tag. On every bind, the image is loaded through the activity's bitmapUtils. The delete icon
 * shows only for slots with a mediaId, and fresh click and delete listeners capture the current
 * position and picture. All list state lives on the activity; the adapter keeps only the computed
 * cell size.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;
import com.b.a.a.util.DensityUtil2;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.utils.StringUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

public  class CardBgPicAdapter extends BaseAdapter {
    final EditCoverActivity activity;
    private LayoutInflater inflater;

    /**
     * These defaults hold only until the constructor replaces them with the measured size.
     */
    private int itemWidth=100;
    private int itemHeight=100;

    public CardBgPicAdapter(EditCoverActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int margin = DensityUtil2.dipToPx(6);
        // Cell size is (screen width − 6dp) / 3 with integer division. For example, a screen 1080
        // px wide where dipToPx(6) is 18 gives (1080 − 18) / 3 = 354 px, used for both width and
        // height.
        itemWidth = dm.widthPixels - margin;
        itemWidth /=  3;
        itemHeight = itemWidth;
    }

    @Override
    public int getCount() {
        return activity.pics.size();
    }

    /**
     * No item objects or ids are exposed, so callers read activity.pics by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A null selected value throws here and is caught, which leaves changedFlag as it was
            // after the previous row.
            activity.changedFlag = activity.pics.get(position).getSelected().equals("y") ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CardBgPicViewHolder holder = null;
        // Recycled rows reuse the holder from their tag, so the lookups and sizing below run once
        // per inflated view.
        if (convertView == null) {
            holder = new CardBgPicViewHolder(activity);

            convertView = inflater
                    .inflate(R.layout.business_card_bg_pics_list, null);
            holder.picImage = (ImageView) convertView
                    .findViewById(R.id.business_card_pic_img);
            holder.selectedButton = (Button) convertView
                    .findViewById(R.id.business_card_pic_selected);

            holder.deleteButton = (ImageView) convertView
                    .findViewById(R.id.business_card_pic_del);


            holder.picImage.getLayoutParams().width = itemWidth;
            holder.picImage.getLayoutParams().height = itemHeight;
            activity.loadingConfig.setBitmapMaxSize(BitmapCommonUtils.optimizeMaxSizeByView(holder.picImage, 50, 50));


            convertView.setTag(holder);
        } else {
            holder = (CardBgPicViewHolder) convertView.getTag();
        }


        // A non-empty URL loads with loadingConfig; an empty or null URL goes through coverConfig
        // instead.
        if(!StringUtils.isEmpty(activity.pics.get(position).getUrl())){
            activity.loadingConfig.setBitmapMaxSize(BitmapCommonUtils.optimizeMaxSizeByView(holder.picImage, 100, 100));
            activity.bitmapUtils.display(holder.picImage,activity.pics.get(position).getUrl(),activity.loadingConfig);

        }else{
            activity.loadingConfig.setBitmapMaxSize(BitmapCommonUtils.optimizeMaxSizeByView(holder.picImage, 100, 100));
            activity.bitmapUtils.display(holder.picImage,activity.pics.get(position).getUrl(),activity.coverConfig);
        }
        Log.v("logcat", activity.pics.get(position).getUrl());
        BusinessCardBgPic pic = activity.pics.get(position);
        activity.unusedText = pic.getMediaId();
        // A null mediaId is not equal to "" here either, so the delete icon is shown for it.
        if (!"".equals(activity.unusedText)) { // 有上传图片
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else { // 没有上次图片
            holder.deleteButton.setVisibility(View.GONE);
        }

        // New listeners are made on every bind, because a recycled view may now show a different
        // position and picture.
        holder.picImage.setOnClickListener(new BgPicClickListener(this, position, pic));
        holder.deleteButton.setOnClickListener(new BgPicDeleteListener(this, pic, position));

        if (activity.changedFlag) {
        }
        return convertView;
    }

}//end class
