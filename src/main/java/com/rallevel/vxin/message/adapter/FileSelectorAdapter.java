/*
 * List adapter for a file picker with two row kinds: directories that show only a name, and files
 * that show a type icon, a selection mark, name, formatted size and last-modified time. The row
 * kind comes from each item's file type, where 0 is a directory and any other value is a file.
 * getView inflates a holder for that kind or reuses one from a recycled view. setItems replaces
 * the list and redraws it, and getCount treats a null list as empty.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.call.OfficeFileItem;
import com.rallevel.vxin.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 文件选择器数据适配器
 */
public class FileSelectorAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Entries are cast to OfficeFileItem wherever they are read, and positions index this list
     * directly.
     */
    private List items;

    public FileSelectorAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public OfficeFileItem getMessage(int position) {
        return (OfficeFileItem) items.get(position);
    }

    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // File type 0 maps to view type 0 (directory), and every other value maps to view type 1
        // (file). The result must stay below getViewTypeCount.
        return ((OfficeFileItem) items.get(position)).getFileType() == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, because the list
        // recycles a convertView only into rows of the same view type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirSelectorViewHolder dirHolder = null;
        FileSelectorViewHolder fileHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            // 没有可复用的视图，所以使用inflater加载视图
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.adapter_filedirselector_item, null);
                    // The holder is stored as the view's tag so a recycled view skips the
                    // findViewById lookups.
                    dirHolder = new DirSelectorViewHolder(this);
                    dirHolder.nameView = (TextView) convertView.findViewById(R.id.fileDirName);
                    convertView.setTag(dirHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.adapter_fileselector_item, null);
                    fileHolder = new FileSelectorViewHolder(this);
                    fileHolder.selectIcon = (ImageView)convertView.findViewById(R.id.file_selector);
                    fileHolder.typeIcon = (ImageView)convertView.findViewById(R.id.file_type);
                    fileHolder.nameView = (TextView) convertView.findViewById(R.id.fileName);
                    fileHolder.sizeView = (TextView) convertView.findViewById(R.id.fileSize);
                    fileHolder.dateView = (TextView) convertView.findViewById(R.id.fileDate);
                    convertView.setTag(fileHolder);
                    break;
            }
        } else {
            // 复用convertView，并重新设置视图的内容
            switch (type) {
                case 0:
                    // This cast holds because recycling is per view type, so a directory position
                    // only ever receives a directory row's view.
                    dirHolder = (DirSelectorViewHolder) convertView.getTag();
                    break;
                case 1:
                    fileHolder = (FileSelectorViewHolder) convertView.getTag();
                    break;
            }
        }
        // 拿到需要显示的文件信息
        OfficeFileItem map = (OfficeFileItem) items.get(position);
        switch (type) {
            case 0:
                dirHolder.nameView.setText(map.getName());
                break;
            case 1:
                int fileType = map.getFileType();
                // Codes 1 to 4 pick an icon; any other non-zero code sets none, and the row keeps
                // the icon its recycled view already had.
                if(1 == fileType){ //Word文件
                    fileHolder.typeIcon.setBackgroundResource(R.drawable.fileselector_word);
                } else if(2 == fileType){ //ppt文件
                    fileHolder.typeIcon.setBackgroundResource(R.drawable.fileselector_ppt);
                } else if(3 == fileType){ //execl文件
                    fileHolder.typeIcon.setBackgroundResource(R.drawable.fileselector_excel);
                }else if(4 == fileType){//txt文件
                    fileHolder.typeIcon.setBackgroundResource(R.drawable.fileselector_txt);
                }
                if(map.isSelected()){  //文件是否被选中
                    fileHolder.selectIcon.setBackgroundResource(R.drawable.fileselector_selected);
                }else{
                    fileHolder.selectIcon.setBackgroundResource(R.drawable.fileselector_noselect);
                }
                fileHolder.nameView.setText(map.getName());
                // The raw size value is turned into display text by CommonUtil.
                fileHolder.sizeView.setText(CommonUtil.formatFileSize(map.getFileSize()));
                // A formatter is built for each bound file row. The last-modified value is read as
                // epoch milliseconds, which is what java.util.Date expects.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                fileHolder.dateView.setText(format.format(new Date(map.getLastModified())));
                break;
        }
        return convertView;
    }

}
