/*
 * Plain holder of the views in one file row, filled by FileItemAdapter and stored as the row's
 * tag.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FileItemHolder {
    // 显示文件类型背景
    public LinearLayout typeBackground;

    // 显示文件类型
    public TextView typeLabel;

    // 显示文件名字
    public TextView fileName;

    // 显示文件大小
    public TextView fileSize;

    // 点击下载或者打开文件
    public TextView downloadButton;

    // 选择项
    public ImageView selectorImage;
}
