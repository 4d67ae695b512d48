/*
 * Handles the OK button of the call-confirmation dialog opened by SearchMemberCallClickListener.
 * It closes dialog2 and then either opens ConferenceCallActivity with the parsed member list, for
 * type "21", or dials the contact's phone number directly, for any other type.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.utils.DialogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class CallConfirmOkListener implements DialogFactory.OnBtnOKListener {
    final SearchMemberCallClickListener parent;
    private final ContactBean contact;

    CallConfirmOkListener(SearchMemberCallClickListener parent, ContactBean contact) {
        this.parent = parent;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // dialog2 must still be set here; a null field throws before any call starts.
        parent.activity.dialog2.dismiss();
        parent.activity.dialog2 = null;

        // memberInfo is a comma-separated list of url_count_md5 triples. For example,
        // "a_2_b,c_1_d" gives two records with counts 2 and 1. A part with fewer than three
        // fields, or a non-numeric install value, throws.
        if (contact.getType().equals("21")) {// 会议类型
            String memberInfo = contact.getMemberInfo();
            String[] memStr = memberInfo.split(",");
            List<Record> cardmeList = new ArrayList<>();
            for (int i = 0; i < memStr.length; i++) {
                // Fields are taken by position from each part: name, install count, then phone
                // number.
                String[] tmp = memStr[i].split("_");
                Record cardme = new Record();
                cardme.setName(tmp[0]);
                cardme.setInstall(Integer.parseInt(tmp[1]));
                cardme.setPhoneNum(tmp[2]);
                cardmeList.add(cardme);
            }

            Intent intent = new Intent(parent.activity.mContext,
                    ConferenceCallActivity.class);
            // The list is passed as a Serializable extra, together with the contact's name and
            // phone.
            intent.putExtra("selContacts", (Serializable) cardmeList);
            intent.putExtra("name", contact.getName());
            intent.putExtra("tel", contact.getPhone());
            parent.activity.startActivity(intent);
        } else {
            // ACTION_CALL places the call without a dialer prompt and needs the CALL_PHONE
            // permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + contact.getPhone()));// 直接拨打该电话号码
            parent.activity.startActivity(intent);
        }
    }
}
