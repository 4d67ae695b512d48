/*
 * Backs the background-picker grid with an array of image files. Each cell loads its file through
 * BitmapUtils, shows a check mark when it matches the activity's 1-based orderId, and gets an
 * AspectRatioLayoutListener that sizes the image 3:2 after layout. As an Observer, any update
 * repaints the grid by posting a NotifyDataChangedRunnable to the adapter's own Handler.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

class BgImageAdapter extends BaseAdapter implements Observer {
    final GroupBgSettingActivity activity;
    private Context context;
    private Handler handler;
    private File files[];
    private LayoutInflater inflater;

    public BgImageAdapter(GroupBgSettingActivity groupbgsettingactivity, Context context1, File afile[]) {
        activity = groupbgsettingactivity;
        context = context1;
        // new Handler() binds to the Looper of the thread that constructs the adapter, so update()
        // may be called from any thread while the refresh still runs on that thread.
        handler = new Handler();
        files = afile;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int i;
        // A null array, which File.listFiles returns for a missing directory, counts as zero
        // cells.
        if (files == null)
            i = 0;
        else
            i = files.length;
        return i;
    }

    @Override
    public Object getItem(int i) {
        Object obj;
        // Positions past the end give null, and getView then leaves the cell unbound.
        if (files == null || files.length <= i)
            obj = null;
        else
            obj = files[i];
        return obj;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null)
            view = inflater.inflate(R.layout.group_bg_item, null);
        File file = (File) getItem(i);
        if (file != null) {
            ImageView imageview;
            BitmapUtils bitmaputils = new BitmapUtils(context);
            imageview = (ImageView) view.findViewById(R.id.iv_group_bg);
            ImageView imageview1 = (ImageView) view.findViewById(R.id.iv_check);
            StringBuilder builder = new StringBuilder("file:///");
            bitmaputils.display(imageview, builder.append(file.getAbsolutePath()).toString());
            // orderId is 1-based, so orderId 3 checks position 2 and orderId 0 checks no cell. The
            // else branch matters because a recycled view may still show an old check mark.
            if (i + 1 == activity.orderId)
                imageview1.setVisibility(View.VISIBLE);
            else
                imageview1.setVisibility(View.GONE);
            // A fresh listener is added on each bind, and it removes itself after one layout pass.
            imageview.getViewTreeObserver().addOnGlobalLayoutListener(new AspectRatioLayoutListener(this, imageview));
        }
        return view;
    }

    @Override
    public void update(Observable observable, Object obj) {
        handler.post(new NotifyDataChangedRunnable(this));
    }
}
