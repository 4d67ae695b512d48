/*
 * Starts a group search when Enter is released in searchEdit3, or asks for input when the trimmed
 * text is empty.
 */
package com.rallevel.vxin.companet;

import android.view.KeyEvent;
import android.view.View;

import com.rallevel.vxin.utils.StringUtil;

class SearchKeyListener
  implements View.OnKeyListener
{
  SearchKeyListener(AddGroupForSelectActivity activity){
	  this.activity = activity;
  }
  final AddGroupForSelectActivity activity;
 
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
	  // Enter is consumed even when the search text is empty, so it
	  // triggers nothing else; other keys pass through.
	  if (keyCode == KeyEvent.KEYCODE_ENTER)
	    {
	      // The press itself is also consumed, so only the release triggers the search, once per
	      // keystroke.
	      if (event.getAction() != KeyEvent.ACTION_UP) {
	          return true;
	      }
	      String searchValue = this.activity.searchEdit3.getText().toString().trim();
	      if (StringUtil.isEmpty(searchValue)){
	          this.activity.showShortToast("请输入搜索内容");
	      }
	      else {
		      // The trimmed value, not the raw text, is both searched and given to groupAdapter,
		      // and the keyboard is then hidden.
		      this.activity.startSearch(this.activity.mContext, searchValue);
		      this.activity.groupAdapter.setSearchKeyword(searchValue);
		      this.activity.hideKeyboard(view);
	      }
	      return true;
	    }
		return false;
  }
}
