/*
 * Shows video messages as square thumbnails in a three-column grid. getView reuses cells through
 * VideoItemHolder and shows a checkbox when MessageVideoActivity's static editMode is on. The
 * checkbox reflects that activity's static selectedItems. getView then decodes a frame from the
 * message's media path and sets it as the thumbnail background. Each cell gets a
 * VideoSelectListener, which either plays the video or toggles its selection. Thumbnails are
 * extracted synchronously on the calling thread each time a cell is bound.
 */
package com.rallevel.vxin.message.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.ui.MessageVideoActivity;
import com.rallevel.vxin.utils.ScreenUtils;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.List;

public class VideoListAdapter extends BaseAdapter
{
    final String tag = getClass().getSimpleName();

    public Activity activity;
    /**
     * Side of one square cell: a third of the screen width.
     */
    public int itemSize;

    public List messages;

    private Handler handler;

    private String keyword;
    private int mode;
    private MsgDbDao dao;

    public VideoListAdapter(Activity activity, List messages, Handler handler,
            String keyword,int mode)
    {
        this.activity = activity;
        this.messages = messages;
        this.handler = handler;
        this.keyword = keyword;
        this.mode = mode;
        dao = MsgDbDao.getInstance();
        itemSize = ScreenUtils.getScreenWidth(activity) / 3;
    }

    /**
     * 获取视频缩略图
     * 先通过MediaMetadataRetriever 的 setDataSource方法设置视频地址
     * 再通过getFrameAtTime获取指定的帧图像
     * @param filePath 源视频路径
     * @return 视频帧图像
     */
    public Bitmap getVideoThumbnail(String filePath) {  
        Bitmap bitmap = null;  
        // The result is null when the path can't be opened or no frame is decoded. Failures are
        // printed, not thrown, so callers must accept a null bitmap.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {  
            // setDataSource throws IllegalArgumentException for an invalid path, including a null
            // one; the RuntimeException catch covers other failures.
            retriever.setDataSource(filePath);  
            bitmap = retriever.getFrameAtTime();  
        } catch(IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (RuntimeException e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                // Released in finally, so the retriever's resources are freed on success and on
                // failure alike.
                retriever.release();  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
        }  
        return bitmap;  
    }  
    
    @Override
    public int getCount()
    {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        final MessageModel model = (MessageModel)this.messages.get(i);

        String mPath = model.getMediaResource();
        VideoItemHolder holder = null;
        if (view == null)
        {
            holder = new VideoItemHolder();
            view = View.inflate(activity, R.layout.videolist_item, null);
            holder.thumbnail = (ImageView)view.findViewById(R.id.image);
            holder.selectedIcon = (ImageView)view.findViewById(R.id.isselected);
            // The cast requires the thumbnail's parent in videolist_item to be a FrameLayout. The
            // size is set only at inflate because every cell shares itemSize.
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.thumbnail.getLayoutParams();
            param.height = itemSize;
            param.width = itemSize;
            holder.thumbnail.setLayoutParams(param);
            view.setTag(holder);
        }
        else
        {
            holder = (VideoItemHolder)view.getTag();
        }
        
        // Visibility and check state are recomputed on every bind, so toggling editMode takes
        // effect once the grid rebinds.
        if(MessageVideoActivity.editMode){
            holder.selectedIcon.setVisibility(View.VISIBLE);
            // A recycled cell shows this item's selection, not the one it was tapped for.
            holder.selectedIcon.setImageResource(MessageVideoActivity.selectedItems.contains(model) ? R.drawable.checkbox_checked : R.drawable.checkbox);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // A recycled cell decodes the file again. A null bitmap gives a drawable with no bitmap,
        // so the cell shows no image.
        Bitmap videoThumbnail = getVideoThumbnail(mPath);
        @SuppressWarnings("deprecation")
		BitmapDrawable bd = new BitmapDrawable(activity.getResources(), videoThumbnail);
        holder.thumbnail.setBackgroundDrawable(bd);
        holder.thumbnail.setClickable(true);
        // A fresh listener per bind ties the click to this cell's current model and holder, not to
        // one from an earlier position.
        holder.thumbnail.setOnClickListener(new VideoSelectListener(this,model, holder));
        return view;
    }

}
