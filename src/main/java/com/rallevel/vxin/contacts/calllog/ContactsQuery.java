/*
 * Reads phone entries from the Android contacts provider and an install_table in the app database,
 * and turns each phone row into a Record. findContact scans for one entry that matches a number or
 * a name. loadAllContacts builds the full list with install flags, section letters and pinyin
 * fields. searchContacts builds the same kind of list and then filters it by a keyword. All three
 * strip spaces, hyphens and "+86" from numbers before comparing, and both list builders call
 * loadInstallMap, which opens and closes the shared database itself.
 */
package com.rallevel.vxin.contacts.calllog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.b.a.a.cache.DatabaseManager;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.pinyin.PinyinTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机通讯录及已安装用户表
 */
public class ContactsQuery {
	private static String[] dataColumns = {
	        "raw_contact_id",
	        
	        "display_name",
	        
	        "data1",// 电话号码
	        "data3",
	        "data2", // 类型
	        "account_name",// 联系人来源
	        "account_type",
	        
	        "data1"
	};
	
	/**
	 * Column order matters: code reads the number by index 1, photo_id by index 2 and contact_id
	 * by index 3, so reordering this array changes those values.
	 */
	private static final String[] phoneColumns = {
            "display_name",    //联系人的名字
            "data1",           //联系人电话
            "photo_id",        //联系人头像
            "contact_id",      //联系人ID
            "sort_key",        //排序
            "account_name",    //帐号名
            "account_type"     //帐号类型
    };
	
	/**
	 * Returns the first entry, in sort_key order, whose cleaned number or display name equals
	 * caller_number exactly, or null when nothing matches or the query gives no cursor.
	 */
	public static Record findContact(Context context,String caller_number){
		Record ct = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				// Index 3 of phoneColumns is contact_id, so that value becomes the record id.
				long photoId = cursor.getLong(3);
				// Cleaning example: "+86 123-4567" becomes "1234567", and that is compared with
				// caller_number as given, so the caller's number must already be in this cleaned
				// form to match.
				if (number.contains(" ")) {
					number = number.replace(" ", "");
				}
				if (number.contains("-")) {
					number = number.replace("-", "");
				}
				if (number.contains("+86")) {
					number = number.replace("+86", "");
				}
				if (number.equals(caller_number)||(displayName != null && displayName.equals(caller_number))) {
					ct = new Record();
					ct.setId("" + photoId);
					ct.setName(displayName);
					ct.setPhoneNum(number);
					break;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return ct;
	}
/*
 *加载手机本地通讯录
 */
	public static ArrayList loadAllContacts(Context context) {
		ContentResolver resolver = context.getContentResolver();
		// Installed users are loaded before the contacts query. A contact gets install 1 only when
		// its cleaned number exactly equals a stored install_phone.
		Map installMap = loadInstallMap(context);
		// 获取手机联系人
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");
		ArrayList<Record> list = new ArrayList<Record>();
		try {
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				// Index 3 is contact_id, which is stored as the record id.
				long contactid = cursor.getLong(3);
				Record ct = new Record();
				if (number.contains(" ")) {
					number = number.replace(" ", "");
				}
				if (number.contains("-")) {
					number = number.replace("-", "");
				}
				if (number.contains("+86")) {
					number = number.replace("+86", "");
				}
				// A linear scan over the installed numbers; it gives the same result as an exact
				// key lookup with the cleaned number.
				for (Object listM : installMap.keySet()) {
					if (number.equals((String) listM)) {
						ct.setInstall(1);
						break;
					}
				}
				// Cleaning can empty a number such as " - ", and such rows are dropped here.
				if (number != null && number.length() !=0) {
					// Without a name the cleaned number serves as the name, which also guarantees
					// a non-empty string for the substring call below.
					if (displayName == null || displayName.length() == 0) {
						displayName = number;
					}
					ct.setId("" + contactid);
					ct.setName(displayName);
					ct.setPhoneNum(number);
					// section is the section letter. A result starting with a–z is uppercased, one
					// starting with A–Z is kept, and anything else becomes "#".
					String sfrist = PinyinTools.getShouPinYin(displayName.substring(0, 1));
					char[] fristname = sfrist.toCharArray();
					// An empty result from getShouPinYin leaves the section unset; otherwise a
					// result of "b" gives "B" and "7" gives "#".
					if (fristname != null && fristname.length > 0) {
						char fn = fristname[0];
						if (fn >= 'a' && fn <= 'z') {
							ct.setSection(sfrist.toUpperCase());
						} else if (fn >= 'A' && fn <= 'Z') {
							ct.setSection(sfrist);
						} else {
							ct.setSection("#");
						}
					}
					ct.setFirstPinyin(PinyinTools.getFirstCharPinYin(displayName));
					ct.setFullPinyin(PinyinTools.getAllPinYin(displayName));
					ct.setCaption(PinyinTools.getSort(displayName));
					list.add(ct);
				}
			}
		}
		} finally {
		// Closing in finally releases the cursor even if a pinyin call throws.
		if (cursor != null) {
			cursor.close();
		}
		}
		return list;
	}
	
	/*
	 * search by number or name
	 */
	public static ArrayList searchContacts(Context context,String keyword) {
		// Builds an unfiltered list like loadAllContacts, also tagging each record with
		// contactType "1", then filters it by keyword only after the cursor is closed.
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");
		
		ArrayList<Record> list = new ArrayList<Record>();
		Map installMap = loadInstallMap(context);
		if (cursor != null) {
			while (cursor.moveToNext()) {  
				Record ct = new Record ();
		        long contactid = cursor.getLong(3);  
		        long photoid = cursor.getLong(2);
				String sortKey = cursor.getString(cursor.getColumnIndex("sort_key"));
		        String name = cursor.getString(cursor
		                .getColumnIndex("display_name"));
		        String number = cursor.getString(1);
		        // The name fallback uses the number before cleaning, so a nameless entry keeps its
		        // raw formatted number as its name.
		        if (name == null || name.length() == 0) {
		            name = number;
		        }
		        if (number != null && number.length() !=0) {
		        	if (number.contains(" ")) {
						number = number.replace(" ", "");
					}
					if (number.contains("-")) {
						number = number.replace("-", "");
					}
					if (number.contains("+86")) {
						number = number.replace("+86", "");
					}
					for (Object listM : installMap.keySet()) {
						if (number.equals((String) listM)) {
							ct.setInstall(1);
							break;
						}
					}
		    		ct.setId("" + contactid);
		    		ct.setName(name);
		    		ct.setPhoneNum(number);
		    		ct.setContactType("1");
		    		// The earlier check ran on the raw number; this one drops numbers that
		    		// cleaning emptied, such as "--".
		    		if (number != null && number.length() !=0) {
		    			ct.setId("" + contactid);
		    			ct.setName(name);
		    			ct.setPhoneNum(number);
		    			String sfrist = PinyinTools.getShouPinYin(name.substring(0, 1));
		    			char[] fristname = sfrist.toCharArray();
		    			if (fristname != null && fristname.length > 0) {
		    				char fn = fristname[0];
		    				if (fn >= 'a' && fn <= 'z') {
		    					ct.setSection(sfrist.toUpperCase());
		    				} else if (fn >= 'A' && fn <= 'Z') {
		    					ct.setSection(sfrist);
		    				} else {
		    					ct.setSection("#");
		    				}
		    			}
		    			ct.setFirstPinyin(PinyinTools.getFirstCharPinYin(name));
		    			ct.setFullPinyin(PinyinTools.getAllPinYin(name));
		    			ct.setCaption(PinyinTools.getSort(name));
		    			list.add(ct);
		    		}
		        }
			}
		}
		if (cursor != null) {
			cursor.close();
		}
        
        // An empty keyword returns an empty list. An all-digit keyword matches as a substring of
        // the cleaned number. When encode leaves the keyword's length unchanged, the upper-cased
        // keyword is matched against fullPinyin or firstPinyin, and the raw keyword against the name.
        // Otherwise the keyword is matched against the name with spaces removed.
        ArrayList sList = new ArrayList();
        if (!StringUtil.isEmpty(keyword)) {
			String memName = StringUtil.encode(keyword);
			// A digit-only keyword returns early with phone matches only, so names are never
			// searched for it.
			if (StringUtil.isNum(keyword)) {
				for (Record candidate : list) {
					// Example: keyword "456" matches the cleaned number "1234567".
					if (candidate.getPhoneNum().contains(keyword)) {
						sList.add(candidate);
					}
				}
				return sList;
			}
			if (memName.length() == keyword.length()) {
				String upperKeyword = keyword.toUpperCase();
				for (Record candidate : list) {
					if (candidate.getFullPinyin().contains(upperKeyword)) {
						sList.add(candidate);
					} else if (candidate.getFirstPinyin() != null
							&& candidate.getFirstPinyin().contains(upperKeyword)) {
						sList.add(candidate);
					} else if (candidate.getName() != null
							&& candidate.getName().contains(keyword)) {
						sList.add(candidate);
					}
				}
			} else {
				for (Record candidate : list) {
					if (candidate.getName().replace(" ", "").contains(keyword)) {
						sList.add(candidate);
					}
				}
			}
		}
        return sList;
    }
    
	// 已安装用户：号码 -> 名称
	public static Map loadInstallMap(Context ctx) {
		// Maps install_phone to p_name for every row; a phone that appears twice keeps the later
		// row's name. The database is closed through DatabaseManager after reading.
		Map installMap = new HashMap();
		Cursor c = DatabaseManager.getInstance(ctx).openDatabase().rawQuery(" select * from install_table", null);
		if (c != null) {
			while (c.moveToNext()) {
				String phone = c.getString(c.getColumnIndex("install_phone"));
				String name = c.getString(c.getColumnIndex("p_name"));
				installMap.put(phone, name);
			}
			if (c != null) {
				c.close();
			}
		}
		DatabaseManager.getInstance(ctx).closeDatabase();
		return installMap;
	}

	public static List loadInstallPhones(Context ctx) {
		// Returns install_phone values in query order, with duplicates kept.
		List List = new ArrayList();
		Cursor c = DatabaseManager.getInstance(ctx).openDatabase().rawQuery(" select install_phone from install_table", null);
		if (c != null) {
			while (c.moveToNext()) {
				String phone = c.getString(0);
				List.add(phone);
			}
			if (c != null) {
				c.close();
			}
		}
		DatabaseManager.getInstance(ctx).closeDatabase();
		return List;
	}
}
