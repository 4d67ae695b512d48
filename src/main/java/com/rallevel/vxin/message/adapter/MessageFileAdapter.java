/*
 * List adapter for the file messages of one session, switched between a normal mode and a
 * selection mode by a static flag on the file-list activity. In normal mode each row shows its
 * download area, labelled download or open. In selection mode a checkbox replaces that area and
 * row taps toggle selection. Message content is split on '|' into name, size and a numeric type
 * code that picks the icon. startDownload is the entry used by the confirm dialog, and its
 * callback writes the finished message back into items and redraws.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.filephoto.transfer.AttachmentDownloader;
import com.rallevel.vxin.message.ui.MessageFileActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.api.MsgController;
import com.callarix.message.api.MsgManager;
import com.callarix.message.bean.MessageModel;

import java.io.File;
import java.util.List;

/**
 * 文件列表数据适配器
 */
public class MessageFileAdapter extends BaseAdapter {

    /**
     * Also read by DownloadCallback, which overwrites matching entries in place once a download
     * completes.
     */
    List items;
    private LayoutInflater inflater;
    Context context;
    private AttachmentDownloader helper;
    private int mode;
    /**
     * Passed as the source argument of every download that the confirm dialog starts through this
     * adapter.
     */
    String sessionId;

    /**
     * When MsgManager.LOGINUSERID is null, AppConfig.initMessage runs first on the calling thread,
     * before downloadMedia is called with a callback bound to this row's progress bar.
     */
    public void startDownload(MessageModel message, String typefrom, ProgressBar progressBar) {
        MsgController msgController = new MsgController(context);
        if(MsgManager.LOGINUSERID == null){
            AppConfig.initMessage(context);
        }
        msgController.downloadMedia(message, typefrom, new DownloadCallback(this, progressBar));
    }

    public MessageFileAdapter(Context context, List items, Handler handler, String sessionId, int mode) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        helper = new AttachmentDownloader();
        this.sessionId = sessionId;
        this.mode = mode;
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
        // Every row reports id 0, so no stable ids are offered.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        MessageModel model = (MessageModel) items.get(position);
        if (convertView == null) {
            // 没有可复用的视图，所以使用inflater加载视图
            holder = new FileViewHolder(this);
            convertView = inflater.inflate(R.layout.msgfile_list_view, null);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.file_type);
            holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.file_size);
            holder.downLayout = (RelativeLayout) convertView.findViewById(R.id.rl_down);
            holder.downText = (TextView) convertView.findViewById(R.id.down);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.isselected);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.msg_rec_progress);

            convertView.setTag(holder);
        } else {
            // 复用convertView，并重新设置视图的内容
            holder = (FileViewHolder) convertView.getTag();

        }

        // The static flag is read on every bind, so after the flag flips, a notifyDataSetChanged
        // call switches every visible row between checkbox and download area.
        if (MessageFileActivity.selectionMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.downLayout.setVisibility(View.GONE);
            holder.itemLayout.setClickable(true);
            // A new listener bound to this position's message and holder replaces the one from the
            // row's previous use.
            holder.itemLayout.setOnClickListener(new CheckboxClickListener(this, model, holder));
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.downLayout.setVisibility(View.VISIBLE);

        }
        if (items.size() != 0 && items != null) {
            int msgType = model.getMsgType();

            // For type 2 the label is 下载 ("download") when the path is empty or the file is
            // missing, and 打开 ("open") when the file exists on disk.
            if (msgType == 2) {
                // Content must be name|size|typeCode with all three parts, e.g.
                // "report.doc|24KB|1" gives name report.doc, size 24KB and icon code 1.
                String[] fileInfo = model.getContent().split("\\|");// 文件信息
                String name = fileInfo[0];
                holder.nameView.setText(name);
                holder.sizeView.setText(fileInfo[1]);
                String path = model.getMediaResource();// 资源路径

                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (!file.exists()) {
                        holder.downText.setText("下载");

                    } else {
                        holder.downText.setText("打开");
                    }
                } else {
                    holder.downText.setText("下载");
                }

                // This listener only opens an existing file and never starts a download.
                holder.downLayout.setOnClickListener(new OpenFileClickListener(this, path, model));

                String fileType = fileInfo[2];
                // An empty code, or a code outside 1 to 4, leaves the recycled row's previous icon
                // in place.
                if (!TextUtils.isEmpty(fileType)) {
                    switch (Integer.valueOf(fileType)) {
                        case 1://Word文件
                            holder.typeIcon.setImageResource(R.drawable.word_icon);
                            break;
                        case 2://ppt文件
                            holder.typeIcon.setImageResource(R.drawable.ppt_icon);
                            break;
                        case 3://execl文件
                            holder.typeIcon.setImageResource(R.drawable.excel_icon);
                            break;
                        case 4://txt文件
                            holder.typeIcon.setImageResource(R.drawable.fileselector_txt_big);
                            break;
                    }
                }

            } else if (msgType == 1) {
                // Type 1 labels the row by whether a path is present, without checking the disk,
                // and hands taps to DownloadClickListener, which can prompt for a download.
                if (!TextUtils.isEmpty(model.getContent())) {
                    String parts[] = model.getContent().split("\\|");

                    // Integer.valueOf throws NumberFormatException when the third part is not
                    // numeric.
                    int fileType = Integer.valueOf(parts[2]).intValue();
                    switch (fileType) {
                        case 1://Word文件
                            holder.typeIcon.setImageResource(R.drawable.word_icon);
                            break;
                        case 2://ppt文件
                            holder.typeIcon.setImageResource(R.drawable.ppt_icon);
                            break;
                        case 3://execl文件
                            holder.typeIcon.setImageResource(R.drawable.excel_icon);
                            break;
                        case 4://txt文件
                            holder.typeIcon.setImageResource(R.drawable.fileselector_txt_big);
                            break;
                    }
                    holder.sizeView.setText(parts[1]);
                    holder.nameView.setText(parts[0]);
                    if (TextUtils.isEmpty(model.getMediaResource())) {
                        holder.downText.setText("下载");
                    } else {
                        holder.downText.setText("打开");
                    }
                } else {
                    // Empty content shows placeholder labels ("unknown file", "unknown size") and
                    // sets no icon.
                    holder.nameView.setText("未知文件?");
                    holder.sizeView.setText("未知大小");
                    if (TextUtils.isEmpty(model.getMediaResource())) {
                        holder.downText.setText("下载");
                    } else {
                        holder.downText.setText("打开");
                    }
                }
                // The bar starts hidden on each bind, and DownloadConfirmListener shows it when a
                // download begins.
                holder.progressBar.setVisibility(View.GONE);
                holder.downText.setClickable(true);
                holder.downText.setOnClickListener(new DownloadClickListener(this, model, holder));

            }
        }
        return convertView;
    }

}
