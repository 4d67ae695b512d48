/*
 * Pairs a form item's FormParam with its View and an arbitrary extra tag object.
 */
package com.rallevel.vxin.wb.form;

import android.view.View;

public class ViewHolder {
	
	// 表单参数
	private FormParam item;
	
	private View view;
	
	// 其他数据
	private Object tag;
	
	public FormParam getItem() {
		return item;
	}
	
	public void setView(View view) {
		this.view = view;
	}


	public void setItem(FormParam item) {
		this.item = item;
	}


	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	public View getView() {
		return view;
	}


}
