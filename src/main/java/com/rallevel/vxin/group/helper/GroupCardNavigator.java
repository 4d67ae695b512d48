/*
 * Opens the contact card screen for a Record, passing it as the "compayContact" extra with card
 * type "common", through a lazily created shared instance.
 */
package com.rallevel.vxin.group.helper;

import android.content.Context;
import android.content.Intent;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.activity.CardShowActivity;

/**
 * 项目组打开名片相关的功能，单例
 */
public class GroupCardNavigator {
	
	private Context context;
	private static GroupCardNavigator SELF;
	
	public GroupCardNavigator(Context context){
		this.context = context;
	}
	
	/**
	 * The first call's context is kept for all later calls and any context passed afterwards is
	 * ignored; the constructor is public, so separate instances can still be made.
	 */
	public static GroupCardNavigator getInstance(Context context){
		if(SELF == null){
			SELF = new GroupCardNavigator(context);
		}
		return SELF;
	}
	
	/**
	 * 打开名片的页面
	 * @param record
	 */
	public void openCard(Record record){		
		Intent intent = new Intent(context, CardShowActivity.class);
		intent.putExtra("compayContact", record);
		intent.putExtra("cardType", "common");
		context.startActivity(intent);
	}

}
