package com.callarix.im.sdk.http.handler;

/**
 * 描述：文件传输过程回调接口
 */
public interface TransferCallBack {
    /**
     * 描述：回调函数，获取文件上传和下载过程中的进度
     */
    void callBack(long total, long totalSize);
}
