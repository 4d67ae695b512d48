/*
 * Fills AssetTeamAty's team list from a group request result, or shows the error message for the
 * result code. Either way, it ends the list's refresh state.
 */
package com.rallevel.vxin.wb.activity;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

import java.util.List;

class TeamListCallback implements ResultCallback {

  /*package*/final AssetTeamAty owner;

  TeamListCallback(AssetTeamAty owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Result result) {
    // Success needs code 0 and data. An empty list clears the adapter's current rows.
    if (result.getCode() == 0 && result.getData() != null) {
      List groupList = (List) result.getData();
      if (groupList != null) {
        owner.adapter.replaceItems(groupList);
      }
    } else {
      // The toast text is looked up from the failing result code.
      owner.showShortToast(GroupRequestUtil.getErrorMessage(result.getCode()));
    }
    owner.listView.stopRefresh();
  }

}
