/*
 * Feeds a grid of post attachments: each row shows one PostMedia image loaded by its media id
 * through xUtils BitmapUtils, and a click on the row opens a preview over the whole list. getView
 * builds or reuses an AttachViewHolder and starts the load with an AttachLoadCallback, which fades
 * the bitmap in through fadeInBitmap. It also attaches an AttachClickListener that reads photos,
 * context and previewHelper straight from this adapter, so those package fields are shared state.
 * setThumbnailSize must be called before rows are inflated, since the size is applied only when a
 * new row is created.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.filephoto.transfer.PhotoPreviewLauncher;
import com.callarix.message.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.LinkedList;
import java.util.List;

public class AttachGridAdapter extends BaseAdapter {

    private static final ColorDrawable transparentDrawable = new ColorDrawable(
            android.graphics.Color.TRANSPARENT);
    LinkedList photos = new LinkedList();
    private LayoutInflater inflater;

    public BitmapUtils imageLoader;

    PhotoPreviewLauncher previewHelper;

    /**
     * Cross-fades from transparent to the bitmap over 500 ms; one static transparent drawable
     * serves as the start layer of every transition.
     */
    final void fadeInBitmap(ImageView imageView, Bitmap bitmap) {

        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                transparentDrawable,
                new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(td);
        td.startTransition(500);
    }

    Context context;

    /**
     * Side length in pixels for square thumbnails; 0 keeps the size the layout defines.
     */
    public int thumbnailSize;

    public void setThumbnailSize(int size) {
        thumbnailSize = size;
    }

    public AttachGridAdapter(Context context, List photos) {

        this.context = context;

        // The caller's list is copied, so later changes to it do not reach the grid.
        this.photos = new LinkedList(photos);

        this.inflater = LayoutInflater.from(context);
        this.imageLoader = BitmapHelp.getBitmapUtils(context);
        previewHelper = new PhotoPreviewLauncher();

    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewgroup) {

        AttachViewHolder holder;
        int position = index;
        if (convertView == null) {
            holder = new AttachViewHolder(this);

            convertView = this.inflater.inflate(R.layout.attach_item, null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.ItemImage);
            // Applied only when a row is first inflated; recycled rows keep the size they were
            // built with.
            if (thumbnailSize != 0) {
                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                layoutParams.width = thumbnailSize;
                layoutParams.height = thumbnailSize;
                holder.imageView.setLayoutParams(layoutParams);
            }
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.ItemName);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_attach);
            convertView.setTag(holder);
        } else {
            holder = (AttachViewHolder) convertView.getTag();
        }
        if (photos.size() != 0 && photos != null) {
            holder.nameView.setVisibility(View.GONE);
            // Reset to a placeholder first, so a recycled row does not keep showing the image of
            // the row it held before while the new one loads.
            holder.imageView.setImageResource(R.drawable.task_image_ll);

            PostMedia media = (PostMedia) photos.get(position);

            String pId = media.getMediaId();

            // The same placeholder is used while loading and on failure, and it is set on the
            // loader before every display call.
            imageLoader.configDefaultLoadingImage(R.drawable.n_photo_default);
            imageLoader.configDefaultLoadFailedImage(R.drawable.n_photo_default);
            imageLoader.display(holder.imageView, pId, new AttachLoadCallback(
                    this, holder));

        }

        // The listener is replaced on every bind, so a click follows the row's current position,
        // not the one it was first built for.
        holder.container.setOnClickListener(new AttachClickListener(this,
                position));

        return convertView;
    }
}
