/*
 * Shows a grid of selected files: pictures appear as thumbnails that fade in, and documents as
 * coloured type badges with their file name. Images load asynchronously through BitmapUtils with
 * ImageLoadCallback, which calls back into fadeInBitmap. Each bind attaches fresh listeners that
 * post the row position to the shared handler, with what 0 for the delete button and what 1 for a
 * tap on the image or badge. The files list is held by reference and replaced through setFiles.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.callarix.message.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class PicGridAdapter extends BaseAdapter {
    final String tag = getClass().getSimpleName();

    /**
     * Shared, fully transparent first layer for every fade-in.
     */
    private static final ColorDrawable TRANSPARENT = new ColorDrawable(android.graphics.Color.TRANSPARENT);

    private Activity activity;

    private Context context;

    /**
     * Stored as passed, not copied, so changes the caller makes show up on the next refresh.
     */
    private List files = new ArrayList();

    private AudioPlayer utils;

    public BitmapUtils bitmapUtils;

    /**
     * Package-visible so the click listeners can post their messages to it.
     */
    Handler handler;

    /**
     * Gets a row's image view only when that row is first inflated, so its size counts inflated
     * rows, not files.
     */
    public List imageViews = new ArrayList();

    public PicGridAdapter(Activity activity, List files, Handler handler) {
        this.activity = activity;
        this.context = activity;
        this.files = files;
        utils = new AudioPlayer();
        bitmapUtils = BitmapHelp.getBitmapUtils(activity);
        bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
        this.handler = handler;
        imageViews = new ArrayList();
    }

    /**
     * Crossfades from transparent to the bitmap over 500 ms instead of swapping the image at once.
     */
    final void fadeInBitmap(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                TRANSPARENT,
                new BitmapDrawable(imageView.getResources(), bitmap)
        });
        imageView.setImageDrawable(td);
        td.startTransition(500);

    }

    /**
     * A null list is ignored and the current files are kept.
     */
    public void setFiles(List newList) {
        if (newList != null) {
            files = newList;
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return files != null ? files.size() : 0;
    }

    /**
     * Always returns null; items must be read from the files list.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each entry must be a FileModel; its path and type decide how the cell is drawn.
        FileModel fm = (FileModel) files.get(position);
        String path = fm.getFilePath();
        int pathType = fm.getFileType();

        PicItemHolder holder = null;
        if (convertView == null) {
            holder = new PicItemHolder();
            convertView = View.inflate(activity, R.layout.file_pic_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.ItemDel);
            holder.nameLabel = (TextView) convertView.findViewById(R.id.ItemName);
            holder.typeContainer = (FrameLayout) convertView.findViewById(R.id.fl_file_type);
            holder.typeBackground = (LinearLayout) convertView.findViewById(R.id.ll_filetype_bg);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.tv_filetype);
            convertView.setTag(holder);
            imageViews.add(holder.image);
        } else {
            holder = (PicItemHolder) convertView.getTag();
        }

        // The label is the text after the last slash, so "/sdcard/docs/plan.doc" shows "plan.doc";
        // a path with no slash gives index -1 and shows the whole path.
        int index = path.lastIndexOf("/");
        String name = path.substring(index + 1);
        holder.nameLabel.setText(name);

        // Type 1 shows the image and hides the name and badge, while 100, 101, 102 and 105 show
        // the DOC, PPT, XLS or TXT badge with the name. Any other type changes nothing, so a
        // recycled row keeps what the previous item set.
        switch (pathType) {
            case 1: // image
                holder.image.setVisibility(View.VISIBLE);
                holder.typeContainer.setVisibility(View.GONE);

                bitmapUtils.display(holder.image, path, new ImageLoadCallback(this, holder));
                holder.nameLabel.setVisibility(View.GONE);
                break;
            case 100: // doc
                holder.image.setVisibility(View.GONE);
                holder.typeContainer.setVisibility(View.VISIBLE);
                holder.typeBackground.setBackgroundColor(context.getResources()
                        .getColor(R.color.filetype_doc_bg));
                holder.typeLabel.setText("DOC");
                holder.nameLabel.setVisibility(View.VISIBLE);
                break;
            case 101: // ppt
                holder.image.setVisibility(View.GONE);
                holder.typeContainer.setVisibility(View.VISIBLE);
                holder.typeBackground.setBackgroundColor(context.getResources()
                        .getColor(R.color.filetype_ppt_bg));
                holder.typeLabel.setText("PPT");
                holder.nameLabel.setVisibility(View.VISIBLE);
                break;
            case 102: // xls
                holder.image.setVisibility(View.GONE);
                holder.typeContainer.setVisibility(View.VISIBLE);
                holder.typeBackground.setBackgroundColor(context.getResources()
                        .getColor(R.color.filetype_xls_bg));
                holder.typeLabel.setText("XLS");
                holder.nameLabel.setVisibility(View.VISIBLE);
                break;
            case 105: // txt
                holder.image.setVisibility(View.GONE);
                holder.typeContainer.setVisibility(View.VISIBLE);
                holder.typeBackground.setBackgroundColor(context.getResources()
                        .getColor(R.color.filetype_txt_bg));
                holder.typeLabel.setText("TXT");
                holder.nameLabel.setVisibility(View.VISIBLE);
                break;
        }
        // Listeners are rebuilt on every bind so a recycled row reports its current position, not
        // the one it was created for.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        holder.image.setOnClickListener(new ImageClickListener(this, position));
        holder.typeContainer.setOnClickListener(new TypeClickListener(this, position));
        return convertView;
    }

}
