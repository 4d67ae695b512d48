/*
 * On click, builds a Record from the stored name and mobile, marks it installed, and opens
 * CardShowActivity with cardType "common" and the record under "compayContact". If name is empty,
 * the click does nothing.
 */
package com.rallevel.vxin.wb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.utils.StringUtil;

class ContactCardListener implements View.OnClickListener {
    final FunDataAdapter adapter;

    private final String name;
    private final Activity activity;
    private final String mobile;
    ContactCardListener(FunDataAdapter adapter, String name, Activity activity, String mobile) {
        this.adapter=adapter;
        this.name = name;
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onClick(View v) {

        // An empty name means there is no card to show, so the click is ignored before any Intent
        // is built.
        if (StringUtil.isEmpty(name)) {
            return;
        }
        Intent intent = new Intent(activity,CardShowActivity.class);
        Record contact = new Record();
        contact.setPhoneNum(name);
        contact.setName(mobile);
        contact.setInstall(1);
        intent.putExtra("cardType", "common");
        intent.putExtra("compayContact", contact);
        activity.startActivity(intent);
    }
}
