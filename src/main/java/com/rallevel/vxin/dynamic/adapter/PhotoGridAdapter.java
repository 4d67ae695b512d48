/*
 * Adapter for a post's photo thumbnails: each row shows one PostMedia image loaded by media id
 * through ImageCacheLoader, and a tap opens PhotoActivity over every photo in the list. Row views
 * come from ViewHolder, which reads thumbnailSize when it is created, and taps come back through
 * PhotoClickListener into openPhotoPreview.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseListAdapter {

    public int thumbnailSize;

    private Context context;

    public PhotoGridAdapter(Context context, List photos) {
        super();
        this.context = context;
        // Items are handed to the base class through replaceItems and read back with getItem and
        // getItems.
        replaceItems(photos);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.wb_image_show_adapter, null);

            holder = new ViewHolder(this, convertView);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        PostMedia msg_photo = (PostMedia)getItem(position);
        String pRealName = msg_photo.getMediaName();
        String pId = msg_photo.getMediaId();

        // The name is set but then hidden, so only the image shows.
        holder.nameView.setText(pRealName);

        ImageCacheLoader.displayImageWithSizes(context, pId, holder.thumbnail, R.drawable.n_photo_default, R.drawable.n_photo_default);
        holder.nameView.setVisibility(View.GONE);
        // Rebound on every call so a recycled row opens the viewer at its current position.
        holder.thumbnail.setOnClickListener(new PhotoClickListener(this, position));

        return convertView;
    }

    public void setThumbnailSize(int size) {
        thumbnailSize = size;
    }

    /**
     * Builds one PicModel per photo: the full image URL is the media id, and the thumbnail URL
     * adds &type=2. CurrentItem is the clicked index when it is in range and 0 otherwise; clicking
     * the third of five photos opens the viewer at index 2.
     */
    public void openPhotoPreview(int positionClick, int clickType) {
        List List = getItems();
        ArrayList<PicModel> pic = new ArrayList<PicModel>();
        int postion = 0;
        int i = 0;
        for (PostMedia msg : (List<PostMedia>)List) {
            PicModel model = new PicModel();

            model.setPic_url_B(msg.getMediaId());
            model.setPic_url_S(msg.getMediaId() + "&type="+2);//缩略图

            pic.add(model);
            //获取当前点击的是第几章图片
            if (positionClick == i) {
                postion = pic.size() - 1;
            }
            i++;

        }

        Intent intent = new Intent(context, PhotoActivity.class);
        // The extras carry the picture list, download permission, the bottom layout choice and the
        // starting index.
        intent.putExtra("piclist", pic);//原图或缩略图 集合
        intent.putExtra("can_download", true);
        intent.putExtra("bottom_layout", 1);
        intent.putExtra("CurrentItem", postion);
        context.startActivity(intent);

    }

}
