/*
 * Loader that finds the top node of a contact tree. It maps treeType to a tree name, lists that
 * tree's root nodes from ContactDatabase and returns the first as the Result data.
 */
package com.zentarel.api;

import android.content.Context;

import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Loader;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.TreeNode;

import java.util.ArrayList;

class TopTreeFetcher implements Loader {

	final GroupContactManager owner;
	
	private final int treeType;
	
	TopTreeFetcher(GroupContactManager groupContactManager, int treeType) {
		super();
		this.owner = groupContactManager;
		this.treeType = treeType;
	}

	@Override
	public Result load(Context context) {
		Result result = null;
		
		TreeNode topNode = null;
		String treeName = "";
		// 1 selects "client_tree" and 2 selects "company_tree"; any other value leaves the name
		// empty, and it is still passed to listRootNodes.
		if (this.treeType == 1) {
			treeName = "client_tree";
		} else if (this.treeType == 2) {
			treeName = "company_tree";
		}
		ArrayList topList = ContactDatabase.getInstance().listRootNodes(treeName);
		
		LogUtil.log(
				"方法：getContactTopTree(),action：返回，返回数据：rCode=0");
		
		// A null or empty root list gives code -1 with null data; otherwise only the first root is
		// returned and any further roots are dropped.
		if(topList == null || topList.size() == 0) {
			result = new Result(-1, "获取最顶层组织失败",
					topNode);
		} else {
			result = new Result(0, "获取最顶层组织成功",
					(TreeNode) topList.get(0));
		}
		
		return result;
	}

}
