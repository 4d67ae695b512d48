/*
 * Resolves the display name of one message session off the UI thread and shows it in a session
 * list row. doInBackground passes the task arguments to joinContactNames, which looks up each
 * contact's phone number through the adapter's contactResolver and joins the names. onPostExecute
 * hands the joined string to applyName, which writes it to the holder's name view, highlights the
 * adapter's keyword when one is set, and stores it on the session. joinContactNames saves the
 * session in a field that applyName reads later, so AsyncTask's background-then-post order is what
 * makes that field valid.
 */
package com.rallevel.vxin.message.adapter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rallevel.vxin.utils.StringUtil;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;

public class ContactNameTask extends AsyncTask
{
    final SessionListAdapter adapter;
    private SessionViewHolder holder;
    private MessageSessionModel session;

    public ContactNameTask(SessionListAdapter adapter, SessionViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Only the first session is used, and any contact whose lookup returns null is shown by its
     * phone number instead. With two contacts, the first resolved name gets a full-width comma
     * after it. With three or more, every resolved name but the last gets a comma and the last
     * resolved name gets "...". A phone-number fallback never gets a separator. For example,
     * contacts resolving to A, null (number 123) and C give "A，" + "123" + "C..." = "A，123C...".
     * An empty contact list gives "".
     */
    protected String joinContactNames(MessageSessionModel... sessions)
    {
        // Kept for applyName, which runs later on the UI thread and has no argument for the
        // session.
        session = sessions[0];
        StringBuffer nameBuffer = new StringBuffer();
        for (int i = 0; i < sessions[0].getContact().size(); i++)
        {
            String name = adapter.contactResolver
                    .getContactName(((ContactModel) sessions[0].getContact().get(i))
                            .getPhoneNum());
            if (sessions[0].getContact().size() == 1)
            {
                if (name == null)
                {
                    name = ((ContactModel) sessions[0].getContact().get(i)).getPhoneNum();
                }
                nameBuffer.append(name);
            }
            else
            {
                if (sessions[0].getContact().size() == 2)
                {
                    if (i == sessions[0].getContact().size() - 1)
                    {
                        if (name == null)
                        {
                            name = ((ContactModel) sessions[0].getContact().get(i))
                                    .getPhoneNum();
                        }
                        nameBuffer.append(name);
                    }
                    else
                    {
                        if (name == null)
                        {
                            name = ((ContactModel) sessions[0].getContact().get(i))
                                    .getPhoneNum();
                        }
                        else
                        {
                            name += "，";
                        }
                        nameBuffer.append(name);
                    }
                }
                else
                {
                    if (sessions[0].getContact().size() >= 3)
                    {
                        if (i == sessions[0].getContact().size() - 1)
                        {
                            if (name == null)
                            {
                                name = ((ContactModel) sessions[0].getContact().get(i))
                                        .getPhoneNum();
                            }
                            else
                            {
                                name += "...";
                            }
                            nameBuffer.append(name);
                        }
                        else
                        {
                            if (i < sessions[0].getContact().size() - 1)
                            {
                                if (name == null)
                                {
                                    name = ((ContactModel) sessions[0].getContact().get(i))
                                            .getPhoneNum();
                                }
                                else
                                {
                                    name += "，";
                                }
                                nameBuffer.append(name);
                            }
                        }
                    }
                }
            }
        }
        return nameBuffer.toString();
    }

    /**
     * The contact count decides whether a null name is checked. With one contact, a null name
     * leaves both the view and the session untouched. With several contacts, the name is always
     * applied. When the adapter has a non-empty keyword, the text goes through
     * StringUtil.changeColor before it is set.
     */
    protected void applyName(String name)
    {
        if (session.getContact().size() == 1)
        {
            if (name != null)
            {
                if (!TextUtils.isEmpty(adapter.keyword))
                {
                    holder.nameView.setText(StringUtil.changeColor(
                            adapter.context, adapter.keyword, name, 0xff, 0));

                }
                else
                {
                    holder.nameView.setText(name);
                }
                session.setName(name);
            }
        }
        else
        {
            if (!TextUtils.isEmpty(adapter.keyword))
            {
                holder.nameView.setText(StringUtil.changeColor(adapter.context,
                        adapter.keyword, name, 0xff, 0));
            }
            else
            {
                holder.nameView.setText(name);
            }
            session.setName(name);
        }
    }

    @Override
    protected Object doInBackground(Object... arg0)
    {
        // The varargs array given to execute is cast straight to the session array that
        // joinContactNames expects.
        return joinContactNames((MessageSessionModel[]) arg0);
    }

    @Override
    protected void onPostExecute(Object arg0)
    {
        applyName((String) arg0);
    }
}
