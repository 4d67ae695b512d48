/*
 * Requests the personal card of the shown contact from the portal and hands any reply to the
 * activity's parseCompanyXmlFromCache. The request carries a single UserCard built for
 * contactNumber. The raw reply is also kept in the activity's mood field and returned from execute
 * for doResult.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.im.sdk.http.bean.UserCard;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.ArrayList;

class CardShowPersonalCardTask extends ProgressExecutor{
	CardShowPersonalCardTask(CardShowActivity cardshowactivity, Context context){
		super(context);
        activity = cardshowactivity;
	}

    final CardShowActivity activity;

    public String syncPersonalCard(){
        // The message id is the current time in milliseconds.
        activity.messageId = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
        ArrayList arraylist = new ArrayList();
        UserCard usercard = new UserCard();
        usercard.setMoblie(activity.contactNumber);
        usercard.setVersion(-1);
        arraylist.add(usercard);
        activity.mood = PersonCenterHandle.synchroPersonalCard(AppConfig.getPortalHost(), activity.mobile, activity.imsi, activity.imei, activity.token, activity.messageId, arraylist);
        Log.e("companyId", activity.companyId);
        return activity.mood;
    }

    public void handleResult(String s){
        // A null or empty reply is ignored, leaving the activity's card data as it was.
        if(s != null && !s.equals(""))
            activity.parseCompanyXmlFromCache(s);
    }

	 public void doResult(Object obj){
		 handleResult((String)obj);
	    }

	    public Object execute(){
	        return syncPersonalCard();
	    }
}
