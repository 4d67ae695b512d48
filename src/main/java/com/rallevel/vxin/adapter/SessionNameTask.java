/*
 * Builds a display name for a message session on a background thread, resolving each contact's
 * number through the adapter's ContactNameResolver, and applies it on the main thread.
 * doInBackground passes the argument array to loadSessionName, which uses only the first session
 * and remembers it in the session field. onPostExecute hands the result to showSessionName, which
 * saves the name into that session. It also writes the name into the holder's address view, but
 * only while that row still shows the session.
 */
package com.rallevel.vxin.adapter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rallevel.vxin.utils.StringUtil;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;

public class SessionNameTask extends AsyncTask {
    final MessageSessionAdapter adapter;
    private MessageSessionModel session;
    private MessageSessionHolder holder;

    public SessionNameTask(MessageSessionAdapter messageSessionAdapter, MessageSessionHolder messageSessionHolder)
    {
        adapter = messageSessionAdapter;
        holder = messageSessionHolder;
    }

    protected String loadSessionName(MessageSessionModel models[])
    {
        String name;
        // Only the first model is used; showSessionName reads session again later.
        session = models[0];
        StringBuffer sessionName = new StringBuffer();
        // Worked cases: one contact gives its resolved name, or its number when none resolves. Two
        // contacts give A，B with a full-width comma. Three or more give A，B，C..., with numbers
        // standing in for unresolved names.
        for (int i = 0; i < models[0].getContact().size(); i++) {

            name = adapter.contactNameResolver
                    .getContactName(((ContactModel) models[0].getContact()
                            .get(i)).getPhoneNum());
            if (models[0].getContact().size() == 1) {
                if (name == null) {
                    name = ((ContactModel) models[0].getContact().get(i))
                            .getPhoneNum();
                }
                sessionName.append(name);
            } else {
                if (models[0].getContact().size() == 2) {
                    if (i == models[0].getContact().size() - 1) {
                        if (name == null) {
                            name = ((ContactModel) models[0].getContact()
                                    .get(i)).getPhoneNum();
                        }
                        sessionName.append(name);
                    } else {
                        if (name == null) {
                            name = ((ContactModel) models[0].getContact()
                                    .get(i)).getPhoneNum();
                            sessionName.append(name + "，");
                        } else {
                            sessionName.append(name + "，");
                        }
                    }
                } else {
                    // 显示群发名字
                    if (models[0].getContact().size() >= 3) {
                        // For the last contact, a resolved name gets the trailing dots and an
                        // unresolved number does not.
                        if (i == models[0].getContact().size() - 1) {
                            if (name == null) {
                                name = ((ContactModel) models[0].getContact()
                                        .get(i)).getPhoneNum();
                                sessionName.append(name);
                            } else {
                                sessionName.append(name + "...");
                            }
                        } else
                            if (i < models[0].getContact().size() - 1) {
                            if (name == null) {
                                name = ((ContactModel) models[0].getContact()
                                        .get(i)).getPhoneNum();
                                sessionName.append(name + "，");
                            } else {
                                sessionName.append(name + "，");
                            }
                        }
                    }
                }
            }
        }
        return sessionName.toString();
    }

    protected void showSessionName(String name) {
        // A row recycled while the name was built shows another session now (getView tags the
        // head view with the shown session's id): only the session keeps the name then.
        if (holder.headView.getTag() != session.getId()) {
            session.setName(name);
        } else if (session.getContact().size() == 1) {
            if (name != null) {
                //处理搜索情况下-关键字颜色变化
                if (!TextUtils.isEmpty(adapter.keyword)) {
                    holder.addressView.setText(StringUtil.changeColor(adapter.context, adapter.keyword,
                            name, 255, 0));
                } else {
                    holder.addressView.setText(name);
                }

                session.setName(name);
            }
        } else {
            //处理搜索情况下-关键字颜色变化
            if (!TextUtils.isEmpty(adapter.keyword)) {
                holder.addressView.setText(StringUtil.changeColor(adapter.context, adapter.keyword,
                        name, 255, 0));
            } else {
                holder.addressView.setText(name);
            }
            session.setName(name);
        }
    }

    /**
     * Runs on a worker thread; AsyncTask then delivers the result to onPostExecute on the main
     * thread, where touching views is allowed.
     */
    protected Object doInBackground(Object params[])
    {
        return loadSessionName((MessageSessionModel[])params);
    }

    protected void onPostExecute(Object result)
    {
        showSessionName((String)result);
    }
}
