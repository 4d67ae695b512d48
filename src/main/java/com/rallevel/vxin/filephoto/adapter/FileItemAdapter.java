/*
 * Lists file attachments as rows showing a type badge, name, size and a button that opens or
 * downloads the file. Each row's button state comes from whether a file with the item's media name
 * already exists in the attachment directory. Clicking the button checks network connectivity,
 * hands the media id and name to the downloader and re-binds the list. Select mode swaps the
 * button for a selector icon.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.filephoto.transfer.AttachmentDownloader;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class FileItemAdapter extends BaseAdapter {
    Context context;

    /**
     * Private copy of the caller's items; removals here do not change the list passed to the
     * constructor.
     */
    private LinkedList items = new LinkedList();

    private LayoutInflater inflater;

    private boolean selectMode = false;

    AttachmentDownloader downloader;

    public FileItemAdapter(Context context, List newItems) {
        this.context = context;
        this.items = new LinkedList(newItems);
        inflater = LayoutInflater.from(context);
        downloader = new AttachmentDownloader(); // open and download file attachment tools
    }

    /**
     * Does not refresh the view; the caller must call notifyDataSetChanged afterwards.
     */
    public void removeItem(PostMedia item) {
        items.remove(item);
    }

    /**
     * 设置当前状态
     */
    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }

    public boolean isSelectMode() {
        return this.selectMode;
    }

    /**
     * Disables every item but, like removeItem, leaves the redraw to the caller.
     */
    public void clearSelection() {
        for (PostMedia item : (LinkedList<PostMedia>) items) {
            item.setEnabled(false);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot distinguish items.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileItemHolder holder = null;

        // rows are always inflated anew, never recycled
        if (true) {
            holder = new FileItemHolder();
            convertView = inflater.inflate(R.layout.folder_list_view, null);
            holder.typeBackground = (LinearLayout) convertView.findViewById(R.id.ll_filetype_bg);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.tv_filetype);
            holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            holder.downloadButton = (TextView) convertView.findViewById(R.id.tv_down);
            holder.selectorImage = (ImageView) convertView.findViewById(R.id.file_selector);
            convertView.setTag(holder);
        } else {
            holder = (FileItemHolder) convertView.getTag();
        }

        if (items.size() == 0 || items == null) {
            return convertView;
        }
        PostMedia pm = (PostMedia) items.get(position);

        // Rows are inflated fresh on each call, so outside select mode the selector and button
        // simply keep the layout's visibility.
        if (selectMode) {
            holder.selectorImage.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.GONE);
        }

        // The label depends on the local copy: no file under DIRECTORY_ATTACHMENT with this name
        // gives the download style, and an existing one gives the open style. An empty name leaves
        // the button as inflated.
        if (!TextUtils.isEmpty(pm.getMediaName())) { // file downloaded or not
            // file existed or not
            String dstName = pm.getMediaName();
            String dstPath = AppConfig.DIRECTORY_ATTACHMENT + "/" + dstName;
            File dst = new File(dstPath);
            if (!dst.exists()) {
                holder.downloadButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
                holder.downloadButton.setTextColor(context.getResources().getColor(R.color.theme_text_color));
                holder.downloadButton.setText("下载");
            } else {
                holder.downloadButton.setBackgroundResource(R.drawable.n_app_open_btn_bg);
                holder.downloadButton.setTextColor(context.getResources().getColor(R.color.titlebar_bg));
                holder.downloadButton.setText("打开");
            }
        }
        // file name
        holder.fileName.setText(pm.getMediaName());
        // file size
        holder.fileSize.setText(pm.getDetail());

        // type
        if (!TextUtils.isEmpty(pm.getType())) {
            // The type must be a numeric string. Codes 100, 101, 102 and 105 map to DOC, PPT, XLS
            // and TXT, and any other number leaves the badge as inflated; a non-numeric value
            // makes parseInt throw.
            switch (Integer.parseInt(pm.getType())) {
                case 100:
                    holder.typeBackground.setBackgroundColor(context.getResources().getColor(R.color.filetype_doc_bg));
                    holder.typeLabel.setText("DOC");
                    break;
                case 101:
                    holder.typeBackground.setBackgroundColor(context.getResources().getColor(R.color.filetype_ppt_bg));
                    holder.typeLabel.setText("PPT");
                    break;
                case 102:
                    holder.typeBackground.setBackgroundColor(context.getResources().getColor(R.color.filetype_xls_bg));
                    holder.typeLabel.setText("XLS");
                    break;
                case 105:
                    holder.typeBackground.setBackgroundColor(context.getResources().getColor(R.color.filetype_txt_bg));
                    holder.typeLabel.setText("TXT");
                    break;
            }
        }

        holder.downloadButton.setOnClickListener(new DownloadClickListener(pm));
        return convertView;
    }

    /**
     * Binds one item to the button so each row downloads or opens its own file.
     */
    private class DownloadClickListener implements View.OnClickListener {

        private final PostMedia item;

        DownloadClickListener(PostMedia item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // Connectivity is checked on every click, including when the file is already local,
            // and a missing connection only shows a toast.
            boolean isConnected = NetWorkUtil.isConnected(context);
            if (!isConnected) {
                ToastUtils.toastShort(context, context.getString(R.string.no_network));
                return;
            }
            String url = item.getMediaId();
            String name = item.getMediaName();
            // The media id serves as the download address; notifyDataSetChanged re-runs getView so
            // the button label is checked again against the file on disk.
            downloader.openOrDownload(context, url, name);
            notifyDataSetChanged();
        }
    }
}
