package com.rallevel.vxin.companet;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.List;

/**
 * Dismisses the loading dialog, then stores the loaded allGroups on the owner's activity and hands
 * them to its adapter. The result data must be a List.
 */
class ContactLoadCallback implements ResultCallback
{
  ContactLoadCallback(GroupSelectLoadCallback callback){
	  this.owner = callback;
  }
  final GroupSelectLoadCallback owner;
  @Override
  public void onResult(Result result) {
    DialogFactory.dismissDialog();
    this.owner.activity.allGroups=((List)result.getData());
    this.owner.activity.groupAdapter.setItems(this.owner.activity.allGroups);
  }
}
