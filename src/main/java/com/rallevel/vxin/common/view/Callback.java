/*
 * Declares one no-argument, no-result hook, onComplete, for implementers to fill in.
 */
package com.rallevel.vxin.common.view;

public interface Callback {
	public void onComplete();
}
