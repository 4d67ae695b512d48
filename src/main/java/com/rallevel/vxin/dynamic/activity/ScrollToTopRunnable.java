/*
 * Jumps the company feed to its first row without animation; CompanyDynamicHandler posts it 500 ms
 * after a refreshed page arrives.
 */
package com.rallevel.vxin.dynamic.activity;

class ScrollToTopRunnable implements Runnable {
    final CompanyDynamicHandler handler;

    ScrollToTopRunnable(CompanyDynamicHandler companyDynamicHandler) {
        this.handler = companyDynamicHandler;
    }

    @Override
    public void run() {
        this.handler.activity.listView.setSelection(0);
    }
}
