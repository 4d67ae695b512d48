package com.rallevel.vxin.wb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.utils.StringUtil;

/**
 * Opens CardShowActivity for the record's creator. When the mobile number is empty, the click does
 * nothing.
 */
class CardClickListener implements View.OnClickListener {
    private final String mobile;
    private final Activity activity;
    private final String name;
    final FunDataAdapter owner;

    CardClickListener( FunDataAdapter funDataAdapter, String creator_mobile, Activity activity, String creator_name) {
        this.owner = funDataAdapter;
        this.mobile = creator_mobile;
        this.activity = activity;
        this.name = creator_name;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtil.isEmpty(this.mobile)) {
            Intent intent = new Intent(activity, CardShowActivity.class);
            // The mobile number goes in the Record's phoneNum field and the name in its name field. The
            // Record is sent under the extra key "compayContact" together with cardType "common".
            Record record = new Record();
            record.setPhoneNum(this.mobile);
            record.setName(this.name);
            record.setInstall(1);
            intent.putExtra("cardType", "common");
            intent.putExtra("compayContact", record);
            activity.startActivity(intent);
        }
    }
}
