/*
 * Opens ConferenceCallActivity for a conference row of the call log. It rebuilds the participants
 * from the row's member list as Record objects and passes them, with the conference identifier and
 * the record id, as intent extras.
 */
package com.rallevel.vxin.adapter;

import android.content.Intent;
import android.view.View;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.contacts.bean.ContactBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ConferenceClickListener
    implements android.view.View.OnClickListener
{

    ConferenceClickListener(CallLogAdapter callLogAdapter, ContactBean contactBean)
    {
        adapter = callLogAdapter;
        contact = contactBean;
    }

    public void onClick(View view)
    {
        // Each comma-separated entry needs at least three underscore-separated parts, with an
        // integer as the second part; otherwise indexing or parseInt throws and no activity
        // starts. Example: x_1_y gives name x, install 1 and phone y.
        String friendIDs[] = contact.getMemberIds().split(",");
        List selContacts = new ArrayList();
        for(int i = 0; i < friendIDs.length; i++)
        {
            String friendID = friendIDs[i];
            String user_info[] = friendID.split("_");
            Record record = new Record();
            record.setName(user_info[0]);
            record.setInstall(Integer.parseInt(user_info[1]));
            record.setPhoneNum(user_info[2]);
            selContacts.add(record);
        }

        Intent conferenceIntent = new Intent(adapter.context, ConferenceCallActivity.class);
        // The list is an ArrayList, which is Serializable, and the cast selects the Serializable
        // overload of putExtra.
        conferenceIntent.putExtra("selContacts", (Serializable)selContacts);
        conferenceIntent.putExtra("conferenceIdentifier", contact.getConferenceIdentifier());
        conferenceIntent.putExtra("id", contact.getId());
        adapter.context.startActivity(conferenceIntent);
    }

    final CallLogAdapter adapter;
    private final ContactBean contact;
}
