/*
 * Single-method callback that hands one string result to its implementer.
 */
package com.rallevel.vxin.dynamic.callback;

public interface ResultCallback {
    public void onResult(String result);
}
