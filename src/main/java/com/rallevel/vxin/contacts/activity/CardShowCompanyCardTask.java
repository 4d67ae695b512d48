/*
 * Fetches the company card for the activity's companyId from the portal, then caches it and shows
 * it on the card screen. execute returns the portal reply, which is also stored in the activity's
 * mood field. doResult treats its argument as that reply string and passes it to handleCompanyXml.
 * That method saves the reply under two keys, parses it into the activity and refreshes the
 * company views.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class CardShowCompanyCardTask extends ProgressExecutor{
	 CardShowCompanyCardTask(CardShowActivity cardshowactivity, Context context){
		super(context);
        activity = cardshowactivity;
    }

    final CardShowActivity activity;

    public String syncCompanyCard(){
        // The current time in milliseconds serves as the request's message id.
        activity.messageId = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
        activity.mood = PersonCenterHandle.synchroCompanyCard(AppConfig.getPortalHost(), activity.mobile, activity.imsi, activity.imei, activity.token, activity.messageId, activity.companyId);
        Log.v("logcat", (new StringBuilder("request=")).append(PersonCenterHandle.getRequestStr()).toString());
        return activity.mood;
    }

	 public void handleCompanyXml(String s){
	        Log.v("logcat", (new StringBuilder("xml=")).append(s).toString());
	        // A null or empty reply leaves the cache and the views untouched.
	        if(s != null && !s.equals("")){
	            System.out.println((new StringBuilder("server company Xml=")).append(s).toString());
	            activity.cardStore.save((new StringBuilder(String.valueOf(AppConfig.getMobile(activity.context)))).append("companyinfo").toString(), s);
	            activity.parseCompanyXml(s);
	            // This second copy is saved after parseCompanyXml, so its key uses whatever
	            // isCompany holds after parsing: phone for a company card, otherwise
	            // contactNumber.
	            activity.cardStore.save(activity.isCompany ? activity.phone : activity.contactNumber, s);
	            activity.refreshCompanyViews();
	        } else{
	            System.out.println("\u7A7A");
	        }
	    }

	    public void doResult(Object obj){
	        handleCompanyXml((String)obj);
	    }

	    public Object execute(){
	        return syncCompanyCard();
	    }
	}
