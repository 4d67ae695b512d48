/*
 * Runs on its own thread and steps a StickyLayout's header height from startHeight toward
 * targetHeight over a fixed number of steps. Each height is posted to the layout's thread as a
 * HeaderHeightRunnable, with about 10 ms between posts. If setOriginal is true, the target is then
 * recorded as the original height. An interrupted sleep is only logged, and the loop carries on.
 */
package com.rallevel.vxin.common.view;

class HeaderHeightAnimator extends Thread {
	final StickyLayout layout;
	private final int steps;
	private final int targetHeight;
	private final float stepHeight;
	private final boolean setOriginal;
	private final int startHeight;

	HeaderHeightAnimator(StickyLayout layout, String threadName, int steps, int targetHeight, int startHeight, float stepHeight, boolean setOriginal) {
		super(threadName);
		this.layout = layout;
		this.steps = steps;
		this.targetHeight = targetHeight;
		this.startHeight = startHeight;
		this.stepHeight = stepHeight;
		this.setOriginal = setOriginal;
	}

	@Override
	public void run() {
		for (int i = 0; i < steps; i++) {
			// The last step snaps exactly to targetHeight, so rounding never leaves the header
			// short: steps=3, start=100, stepHeight=20 gives 100, 120, then targetHeight.
			int height = (i == steps - 1) ? targetHeight : (int) (startHeight + stepHeight * i);
			layout.post(new HeaderHeightRunnable(this, height));
			try {
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (setOriginal) {
			layout.setOriginalHeaderHeight(targetHeight);
		}
	}
}
