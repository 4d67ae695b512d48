/*
 * Loads a page of recent contacts and posts it to a Handler as a message carrying the caller's
 * what code. run dispatches on taskType; only type 1 does any work, and other types send nothing.
 * The query is paged by start and limit, then narrowed by keyword when one is given, before the
 * result is sent.
 */
package com.rallevel.vxin.contacts.search;

import android.content.Context;
import android.os.Handler;

import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.contacts.calllog.CallLogDao;
import com.rallevel.vxin.utils.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ContactSearchTask implements Runnable {
    private Context context;
    private Handler handler;
    private int what;
    private int start;
    private int limit;
    private int taskType;
    private String keyword;

    /**
     * This constructor leaves keyword null, so loadContacts sends the results unfiltered.
     */
    public ContactSearchTask(Handler handler, Context context, int what, int start, int limit, int taskType){
        this.handler = handler;
        this.context = context;
        this.what = what;
        this.taskType = taskType;
        this.start = start;
        this.limit = limit;
    }

    public ContactSearchTask(Handler handler, Context context, int what, int start, int limit, int taskType, String keyword){
        this.handler = handler;
        this.context = context;
        this.what = what;
        this.taskType = taskType;
        this.start = start;
        this.limit = limit;
        this.keyword = keyword;
    }


    @Override
    public void run() {
       switch (taskType){
           case 1:
               loadContacts();
               break;
       }
    }

    private void loadContacts() {
        LinkedList list = new LinkedList();
        LinkedList rcList = new CallLogDao(context).queryRecentContacts("",start, limit);
        if(!StringUtils.isEmpty(keyword)){
            list = filterByKeyword(list);
            rcList = filterByKeyword(rcList);
        }
        // The entries of list are placed ahead of the recent contacts, and the combined rcList
        // becomes the message object.
        rcList.addAll(0,list);
        handler.obtainMessage(what, rcList).sendToTarget();
    }

    /**
     * Keeps beans whose name or phone contains keyword as a case-sensitive substring. For example,
     * keyword "138" keeps a bean with phone 13800000000 even if its name is empty. Each element
     * must be a ContactBean, or the cast throws.
     */
    public LinkedList filterByKeyword(List list){
        LinkedList filterList = new LinkedList();
        ContactBean bean;
        for(Iterator it = list.iterator(); it.hasNext(); ){
            bean = (ContactBean)it.next();
            if(!StringUtils.isEmpty(bean.getName()) && bean.getName().indexOf(keyword) > -1
                    || !StringUtils.isEmpty(bean.getPhone()) && bean.getPhone().indexOf(keyword) > -1)
                filterList.add(bean);
        }
        return filterList;
    }

}
