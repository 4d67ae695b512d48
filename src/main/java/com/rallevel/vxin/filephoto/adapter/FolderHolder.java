/*
 * Holds the three text views of one folder row.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.widget.TextView;

class FolderHolder {

    // 显示文件夹名字
    TextView name;

    // 显示文件夹创建时间
    TextView createTime;

    // 显示文件夹里文件数量
    TextView fileCount;

}
