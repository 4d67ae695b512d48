/*
 * Holds one precomputed height and applies it to the animator's layout when the layout's thread
 * runs this runnable.
 */
package com.rallevel.vxin.common.view;

class HeaderHeightRunnable implements Runnable {
	final HeaderHeightAnimator animator;
	private final int height;

	HeaderHeightRunnable(HeaderHeightAnimator animator, int height) {
		this.animator = animator;
		this.height = height;
	}

	@Override
	public void run() {
		animator.layout.setHeaderHeight(height);
	}
}
