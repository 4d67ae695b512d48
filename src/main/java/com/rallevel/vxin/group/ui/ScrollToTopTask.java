/*
 * Posted by GroupInfoHandler after a fresh load, it jumps the post list to its first row.
 */
package com.rallevel.vxin.group.ui;

class ScrollToTopTask implements Runnable {
	final GroupInfoHandler handler;
	
	ScrollToTopTask(GroupInfoHandler groupInfoHandler) { handler = groupInfoHandler; }

	@Override
	public void run() {
		handler.activity.listView.setSelection(0);// 刷新到顶部
	}
}
