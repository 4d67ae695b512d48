/*
 * Declares one callback that receives a TreeNode through onResult.
 */
package com.rallevel.vxin.contacts.listener;

import com.b.a.a.cache.TreeNode;

public interface ContactCallback {
	public void onResult(TreeNode tree);
}
