/*
 * Selects the first row of DynamicByAssetTypeAty's post list; the handler posts it with a delay
 * after a refresh.
 */
package com.rallevel.vxin.wb.activity;

class ScrollToTopTask2 implements Runnable {
    final DynamicByAssetTypeHandler handler;

    ScrollToTopTask2(DynamicByAssetTypeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.listView.setSelection(0);
    }
};
