/*
 * Callback contract that reports an integer status, with a hook for attaching another listener of
 * the same kind.
 */
package com.rallevel.vxin.companet;

public interface ActionResultListener {
	void onResult(int status);
	void setListener(ActionResultListener listener);
}
