/*
 * Selects row 0 of AssetInfoAty's list through the handler's activity reference.
 * AssetMessageHandler posts it after a full refresh.
 */
package com.rallevel.vxin.wb.activity;

class ScrollToTopTask implements Runnable {
    final AssetMessageHandler handler;

    ScrollToTopTask(AssetMessageHandler handler) {
        this.handler = handler;
    }
    @Override
    public void run() {
        handler.activity.listView.setSelection(0);
    }
}
