/*
 * Opens CardShowActivity for one contact when its pager page is clicked. It passes the Record as a
 * serializable extra under the key compayContact and starts the activity with the context held by
 * ContactsViewPagerAdapter. The receiving screen has to read that exact key.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.activity.CardShowActivity;

class CardShowClickListener implements View.OnClickListener    {

    final ContactsViewPagerAdapter adapter;
    private final Record contactBean;

    CardShowClickListener(ContactsViewPagerAdapter adapter, Record contactBean) {
        this.adapter = adapter;
        this.contactBean = contactBean;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(adapter.context, CardShowActivity.class);
        Bundle cardInfo = new Bundle();
        cardInfo.putSerializable("compayContact", contactBean);
        it.putExtras(cardInfo);
        adapter.context.startActivity(it);
    }
}
