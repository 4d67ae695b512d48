/*
 * Click handler that opens the contact card screen for one cached contact record, passing the
 * record and, when the owning adapter has an account, a group-entry flag.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.view.View;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.activity.CardShowActivity;

class CardClickListener implements View.OnClickListener {
    final ConversationAdapter owner;
    private Record contact;

    public CardClickListener(ConversationAdapter conversationAdapter, Record companyContact) {
        owner = conversationAdapter;
        contact = companyContact;
    }

    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, CardShowActivity.class);
        intent.putExtra("compayContact", contact);
        // isGroupEnter is true only when the account has no hyphen: "abc" gives true and "abc-1"
        // gives false. With a null account the extra is left out.
        if (owner.account != null)
            intent.putExtra("isGroupEnter", !owner.account.contains("-"));
        owner.activity.startActivity(intent);
    }
}
