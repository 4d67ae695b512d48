/*
 * Keeps one row's check state and selected phone in CallLogAdapter's position-keyed maps, and
 * updates the label of the bound edit button. A new instance is made on every bind, with the row's
 * position, its contact and the edit mode at that moment.
 */
package com.rallevel.vxin.adapter;

import android.widget.CompoundButton;

import com.rallevel.vxin.contacts.bean.ContactBean;

class CheckChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    CheckChangeListener(CallLogAdapter callLogAdapter, int i, ContactBean contactBean, boolean flag)
    {
        adapter = callLogAdapter;
        position = i;
        contact = contactBean;
        checked = flag;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        if(isChecked)
        {
            // A checked row stores its phone under its position. Unchecking removes the phone but
            // stores false, so checkedStates keeps a key for every row that was ever toggled.
            adapter.selectedPhones.put(Integer.valueOf(position), contact.getPhone());
            adapter.checkedStates.put(Integer.valueOf(position), Boolean.valueOf(true));
        } else
        {
            adapter.selectedPhones.remove(Integer.valueOf(position));
            adapter.checkedStates.put(Integer.valueOf(position), Boolean.valueOf(false));
        }
        // With no bound button the label is left alone. In edit mode the label depends on whether
        // any phone is still selected; outside edit mode a third label is set.
        if(adapter.editButton != null)
            if(checked)
            {
                if(adapter.selectedPhones.isEmpty())
                    adapter.editButton.setText("\u53D6\u6D88");
                else
                    adapter.editButton.setText("\u6E05\u9664");
            } else
            {
                adapter.editButton.setText("\u7F16\u8F91");
            }
    }

    final CallLogAdapter adapter;
    private final boolean checked;
    private final ContactBean contact;
    private final int position;
}
