/*
 * Feeds a grid of file tiles from a list of FileModel objects. getView inflates or reuses a row
 * through ViewHolder and makes the icon a square a quarter of the screen wide. Image files (type
 * 1) load a thumbnail through BitmapUtils, and document types show a fixed icon. The last position
 * acts as an add tile with no delete button. Clicks post messages to the Handler passed in: delete
 * sends what 0 and preview sends what 1, each carrying the position. updateFiles swaps the list
 * and redraws.
 */
package com.rallevel.vxin.common.file;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a.util.DensityUtil2;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.callarix.message.utils.BitmapHelp;
import com.rallevel.vxin.utils.DensityUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends BaseAdapter {
    final String logTag = getClass().getSimpleName();

    /**
     * Raw list whose elements getView casts to FileModel; the caller's list is stored as given.
     */
    private List files = new ArrayList();
    private Activity activity;
    private Context context;
    private AudioPlayer messageHelper;
    /**
     * Gets each newly inflated icon view once; recycled rows are not added again, so it holds one
     * entry per created row view.
     */
    public List selectedImageViews = new ArrayList();
    Handler handler;
    public BitmapUtils bitmapUtils;
    /**
     * Static, shared first layer of every fade, so fades start from fully transparent.
     */
    private static final ColorDrawable transparentDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);


    /**
     * Sets the same drawable as both the loading and the failure placeholder for all thumbnails
     * shown by this adapter.
     */
    public FileAdapter(Activity activity, List profilePath, Handler handler) {
        this.activity = activity;
        this.context = activity;
        this.files = profilePath;
        this.messageHelper = new AudioPlayer();
        this.bitmapUtils = BitmapHelp.getBitmapUtils(activity);
        bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
        this.handler = handler;
        selectedImageViews = new ArrayList();
    }
    /**
     * Cross-fades from transparent to the bitmap over 500 ms. AdapterBitmapCallback calls it when
     * a thumbnail finishes loading.
     */
    final void fadeInBitmap(ImageView imageView, Bitmap bitmap){
        TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{
                transparentDrawable,
                new BitmapDrawable(imageView.getResources(), bitmap)
        });

        //设置过渡图片
        imageView.setImageDrawable(drawable);

        //绘制过渡图片
        drawable.startTransition(500);
    }
    /**
     * A null list is ignored and the current rows stay; otherwise the list is replaced and the
     * view refreshed.
     */
    public void updateFiles(List list) {
        if (list != null) {
            this.files = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return files != null ? files.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        // Returns null for every position, so AdapterView.getItemAtPosition gives null; the click
        // messages carry only the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        //从集合中获取File 对象
        FileModel file = (FileModel) files.get(position);
        // path must be non-null, since lastIndexOf is called on it before any emptiness check.
        String path = file.getFilePath();
        int fileType = file.getFileType();

        ViewHolder viewHolder = null;
        // Recycling: only a null convert view inflates file_item and looks up its children. A
        // reused view gets its holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder(this);
            view = View.inflate(activity, R.layout.file_item, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.ItemImage);   //文件图标
            viewHolder.deleteButton = (ImageView) view.findViewById(R.id.ItemDel);   //文件删除按钮
            viewHolder.nameText = (TextView) view.findViewById(R.id.ItemName);    //文件名称
            view.setTag(viewHolder);

            selectedImageViews.add(viewHolder.imageView);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The screen width, less DensityUtil2.dipToPx(25), is split into four square tiles. For example, 1080 and
        // 76 give (1080 − 76) / 4 = 251 px.
        final int IMAGE_WIDTH = (DensityUtil.getwidth(context) - DensityUtil2.dipToPx(25))/4;		//调整文件图标大小
        // Keeps the text after the last slash. For example, "/sdcard/a.doc" gives "a.doc", and a
        // path with no slash gives index −1 + 1 = 0, so the whole path.
        int nameStart = path.lastIndexOf("/") + 1;
        viewHolder.nameText.setText(path.substring(nameStart));
        ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
        layoutParams.width = IMAGE_WIDTH;
        // Height copies width so the tile is square.
        layoutParams.height = layoutParams.width;
        viewHolder.imageView.setLayoutParams(layoutParams);

        // Both branches are needed because a recycled row may carry the visibility set for another
        // position.
        if(position == (getCount()-1)){
            viewHolder.deleteButton.setVisibility(View.GONE);
        }else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        }

        switch (fileType) {
            case 1:

                // Loads a thumbnail unless this is the last tile and its path is empty. For
                // example, a last entry with "" shows the add drawable, while a non-last entry
                // with "" still goes to bitmapUtils.display.
                if(!TextUtils.isEmpty(path) || position != (getCount()-1)) {
                    //加载图片缩略图
                    bitmapUtils.display(viewHolder.imageView, path, new AdapterBitmapCallback(this, viewHolder));
                } else {
                    viewHolder.imageView.setImageResource(R.drawable.n_dynamic_media_add);
                }
                // Image tiles hide the name; every document branch below shows it again, since
                // views are recycled.
                viewHolder.nameText.setVisibility(View.GONE);
                break;
            case 100://word
                viewHolder.imageView.setImageResource(R.drawable.fileselector_word);
                viewHolder.nameText.setVisibility(View.VISIBLE);
                break;
            case 101://ppt
                viewHolder.imageView.setImageResource(R.drawable.fileselector_ppt);
                viewHolder.nameText.setVisibility(View.VISIBLE);
                break;
            case 102://excel
                viewHolder.imageView.setImageResource(R.drawable.fileselector_excel);
                viewHolder.nameText.setVisibility(View.VISIBLE);
                break;
            // Any type other than 1, 100, 101 or 102 gets the text-file icon.
            default://text
                viewHolder.imageView.setImageResource(R.drawable.fileselector_txt);
                viewHolder.nameText.setVisibility(View.VISIBLE);
                break;
        }
        // New listeners on every bind, so a recycled row reports its current position rather than
        // the one it was created for.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        viewHolder.imageView.setOnClickListener(new PreviewClickListener(this, position));
        return view;
    }

}
