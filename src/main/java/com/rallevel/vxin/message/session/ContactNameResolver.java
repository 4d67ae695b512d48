/*
 * Maps a phone number to a contact name using two lookups, ContactsQuery.searchContacts and
 * ContactDatabase.findPersonByNumber. The two public methods try them in opposite orders, and
 * either returns null when nothing matches.
 */
package com.rallevel.vxin.message.session;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 解析联系人名
 *
 */
public class ContactNameResolver {
	
	public static ArrayList cachedContacts = new ArrayList();
	private Context context = null;
	
	private final static String[] projection = new String[]
	{
        Phone.DISPLAY_NAME,
        Phone.NUMBER,
        Phone.PHOTO_ID,
        Phone.CONTACT_ID
	};
	
	public ContactNameResolver(Context context){
		this.context = context;
	}
	
	
	/**
	 * Search results win; when several records match, the loop keeps the last name, so matches
	 * "Ann" then "Bo" give "Bo". The contact database is consulted only if the search finds
	 * nothing.
	 */
	public String getContactName(String peer){
		ArrayList list = ContactsQuery.searchContacts(context, peer);
		if(list != null && list.size() > 0){
		      String result = null;
		      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
		          Record record = (Record) iterator.next();
		          result = record.getName();
		      }
		      return result;
		}
		
		if(ContactDatabase.getInstance() != null){
            Record record = ContactDatabase.getInstance().findPersonByNumber(context, peer);
            if(record != null){
                return record.getName();
            } 
		}
		
		return null;
	}

	
	
	/**
	 * Database first, search second; if ContactDatabase has no instance, neither source is
	 * consulted and null is returned. As in getContactName, the last search match wins.
	 */
	public String getContactNameFallback(String peer){
		String result = null;
        if(ContactDatabase.getInstance() != null){
            Record record = ContactDatabase.getInstance().findPersonByNumber(context, peer);
            if(record != null){
            	result = record.getName();
            } else{
            	 ArrayList list = ContactsQuery.searchContacts(context, peer);
            	 for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                     Record record2 = (Record) iterator.next();
                     result = record2.getName();
                 }
            }
        }
        return result;
    }
}
