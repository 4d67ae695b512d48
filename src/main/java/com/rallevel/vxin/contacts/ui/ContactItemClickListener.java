/*
 * Opens a contact card for a tapped row, passing the adapter's Record and card type "common" as
 * extras.
 */
package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.activity.CardShowActivity;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	
	final CompanyContactsFragment outer;
	
	ContactItemClickListener(CompanyContactsFragment outer) {
		this.outer = outer;
	}

	/**
	 * The list header is position 0, so tapping position 3 reads adapter item 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(outer.mContext, CardShowActivity.class);
		// 列表头部占用第0项
		intent.putExtra("compayContact", (Record)outer.adapter.getItem(position - 1));
		intent.putExtra("cardType", "common");
		outer.mContext.startActivity(intent);
	}
	
}
