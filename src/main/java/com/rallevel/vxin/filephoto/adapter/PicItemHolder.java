/*
 * Holds the views of one grid cell, created in PicGridAdapter.getView and kept as the cell's tag
 * for reuse.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 适配器对象容器类
 */
class PicItemHolder {
    ImageView image = null; // 图片

    ImageView deleteButton; // 删除按钮

    TextView nameLabel;

    FrameLayout typeContainer; // 文档类型容器

    LinearLayout typeBackground; // doc，ppt,xls背景

    TextView typeLabel; // doc，ppt,xls类型标签
}
