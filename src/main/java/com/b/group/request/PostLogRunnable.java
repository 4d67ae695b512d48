/*
 * Defers GroupListSender.sendLog until the sender's Handler runs this task.
 */
package com.b.group.request;

class PostLogRunnable implements Runnable {
	final GroupListSender sender;

	PostLogRunnable(final GroupListSender sender) {
		this.sender = sender;
	}

	@Override
	public void run() {
		this.sender.sendLog();
	}
}
