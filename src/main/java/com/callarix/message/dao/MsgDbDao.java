/*
 * Stores and reads chat messages, conversations and their members in three SQLite tables
 * (tb_message_detail, tb_message_session, tb_message_contacts) through one process-wide object.
 * initializeInstance must be given an SQLiteOpenHelper before getInstance is used. Most public
 * methods wrap their work in openDatabase and closeDatabase, a reference count that keeps one
 * writable handle alive while any caller still uses it, including nested calls made from inside
 * another method. Methods that take an SQLiteDatabase argument work on the caller's open handle
 * and never open or close it, so they can run inside another method's open/close pair. Many read
 * methods catch exceptions and return null, 0, -1 or an empty list instead.
 */
package com.callarix.message.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.bean.SearchMsgSessionModel;
import com.callarix.message.utils.MsgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton. The private constructor means the only instance is the one initializeInstance
 * creates, and getInstance returns it.
 */
public class MsgDbDao {
    /**
     * Stays null until initializeInstance runs. getInstance checks it and throws rather than
     * returning null.
     */
    public static MsgDbDao instance;
    /**
     * Set only by the first initializeInstance call. openDatabase uses it to obtain the writable
     * handle when the open count rises from 0 to 1.
     */
    public static SQLiteOpenHelper mDatabaseHelper;
    /**
     * Shared handle returned to every openDatabase caller. It is created when the counter goes
     * from 0 to 1 and closed when it returns to 0, so all concurrent users in between hold the
     * same object.
     */
    private static SQLiteDatabase mDatabase;
    /**
     * Count of openDatabase calls not yet matched by closeDatabase. For example, an outer method
     * opens (count 1), then calls getContactBySessionId, which opens (2) and closes (1). The
     * handle survives until the outer method closes and the count reaches 0.
     */
    private static AtomicInteger mOpenCounter = new AtomicInteger();
    private MsgDbDao() {
    }

    /**
     * Throws IllegalStateException until initializeInstance has run. It is synchronized on the
     * class, like initializeInstance, so a caller never sees a half-initialized instance.
     */
    public static synchronized MsgDbDao getInstance() {
        if (null == instance) {
            throw new IllegalStateException(MsgDbDao.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    /**
     * Only the first call creates the instance and stores the helper. Later calls, even with a
     * different helper, change nothing.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new MsgDbDao();
            MsgDbDao.mDatabaseHelper = helper;
        }
    }

    /**
     * Each call must be paired with exactly one closeDatabase. Only the call that raises the count
     * to 1 asks the helper for a writable database, so the helper must already be set by
     * initializeInstance. Synchronizing keeps the increment and the handle creation together.
     */
    public static synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Only the call that brings the count back to zero closes the shared handle. Earlier calls
     * only decrement, so handles still held by outer callers stay usable.
     */
    public static synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }

    }
    
    /**
     * Reads every remaining row from the cursor's current position into a MessageModel built from
     * the detail_* columns, and returns the raw list. Callers pass a fresh cursor positioned
     * before the first row, so reading starts at row one. The cursor is always closed here in
     * finally. If a column read throws, the exception is printed and the rows read so far are
     * returned.
     */
    private ArrayList parseCursor(Cursor cursor)
    {
        ArrayList msgList = new ArrayList();
        try
        {
            while(cursor.moveToNext())
            {
                MessageModel model = new MessageModel();
                model.set_id(cursor.getString(cursor.getColumnIndex("detail_id")));
                model.setMessageId(cursor.getString(cursor.getColumnIndex("detail_message_id")));
                model.setSessionId(cursor.getString(cursor.getColumnIndex("detail_session_id")));
                model.setWho(cursor.getString(cursor.getColumnIndex("detail_who")));
                model.setContent(cursor.getString(cursor.getColumnIndex("detail_content")));
                model.setReadType(cursor.getInt(cursor.getColumnIndex("detail_read")));
                model.setVoiceReadType(cursor.getInt(cursor.getColumnIndex("detail_voice_read")));
                model.setTime(cursor.getLong(cursor.getColumnIndex("detail_time")));
                model.setMsgType(cursor.getInt(cursor.getColumnIndex("detail_type")));
                model.setMsgStatus(cursor.getInt(cursor.getColumnIndex("detail_status")));
                model.setCategory(cursor.getInt(cursor.getColumnIndex("detail_category")));
                model.setMediaContent(cursor.getString(cursor.getColumnIndex("detail_media_content")));
                model.setMediaResource(cursor.getString(cursor.getColumnIndex("detail_media_resource")));
                msgList.add(model);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if(cursor != null)
                cursor.close();
        }
        return msgList;
    }
    
    /**
     * 添加联系人信息
     */
    public String addContact(ContactModel contactModel,String contactsSessionId,int channel,int contactsType) {
    	// Generates a UUID as the contact's primary key and inserts one member row for the given
    	// session, channel and type on its own open/close pair. The UUID is returned, or null if
    	// the insert threw.
    	String contactId = null;
    	SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
    	contactId = MsgUtils.createUUID();
    	ContentValues values = new ContentValues();
	   	values.put("contacts_id", contactId);
	   	values.put("contacts_session_id", contactsSessionId);
	   	values.put("contacts_address", contactModel.getPhoneNum());
    	values.put("contacts_name", contactModel.getName());
    	values.put("contacts_channel", channel);
    	values.put("contacts_type", contactsType);
	   	try {
	       mDatabase.insert("tb_message_contacts","contacts_id", values);
       }catch (Exception e) {
       	contactId = null;
       	Log.e("","addContact.error:" + e);
			e.printStackTrace();
		}
       MsgDbDao.closeDatabase();
		return contactId;
    }
    
    /**
     * Inserts one member row per contact, all with the same session id, channel and type, using
     * the caller's handle. The caller must already hold the database open; insertMessageFirst does
     * this. A null list inserts nothing. Unlike addContact, no contacts_id value is put here.
     */
    public void addContacts(SQLiteDatabase db,List<ContactModel> trueContacts,String chatId,int channel,int type){
    	if(trueContacts != null ) {
    	    for (ContactModel con : trueContacts){
    	    	ContentValues contactValues = new ContentValues();
    	    	contactValues.put("contacts_session_id", chatId);
    	    	contactValues.put("contacts_address", con.getPhoneNum());
    	    	contactValues.put("contacts_name", con.getName());
    	    	contactValues.put("contacts_channel", channel);
    	    	contactValues.put("contacts_type", type);
    	    	db.insert("tb_message_contacts", "contacts_id", contactValues);
    	    }
    	}
    }
    
    /**
     * Collects every session id, then deletes all rows of the session, detail and contact tables.
     * It returns the ids comma-joined (sessions "a" and "b" give "a,b"), or null when there were
     * no sessions or the read failed before the join.
     */
    public String clearMessage() {
        SQLiteDatabase db = MsgDbDao.openDatabase();
         Cursor c = null;
         String sessionids = null;
         StringBuffer id = new StringBuffer("");
         StringBuffer sb = new StringBuffer("");
         try {
             c = db.rawQuery("select _id from tb_message_session", null);
             if (null != c) {
                 while (null != c && c.moveToNext()) {
                     String _id = c.getString(0);
                     id.append(_id).append(",");
                     sb.append("'" + _id + "'").append(",");
                 }
                 // Removes the trailing separator. The builder holds "a,b," after the loop, and
                 // this keeps "a,b". With no rows the length is 0, so sessionids stays null.
                 if (id.length() > 0) {
                     sessionids = id.substring(0, id.length() - 1);
                     sb.substring(0, sb.length()-1);
                 }
                 Log.i("","-----------------------------------sessionids=" + sessionids);
                 // The three deletes share one try block. An exception in one skips the ones after
                 // it, but the ids already collected are still returned and the database is still
                 // closed in finally.
                 db.execSQL("delete from tb_message_session");
                 db.execSQL("delete from tb_message_detail");
                 db.execSQL("delete from tb_message_contacts");
                 Log.i("","-------------------------------消息删除完成");
             }
         } catch (Exception e) {
             e.printStackTrace();
         } finally {
             if (null != c) {
                 c.close();
             }
             MsgDbDao.closeDatabase();
         }
         return sessionids;
     }
    
    /**
     * 删除会话中的联系人
     */

    public int deleteContactBySessionId(String sessionId,String contact)
    {
        // Removes the member rows whose session and address both match, on this method's own
        // open/close pair. It returns the number of rows deleted, 0 when none matched.
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        int result = mDatabase.delete("tb_message_contacts", "contacts_session_id=? AND contacts_address=?", new String[]
                                           { sessionId , contact});
        MsgDbDao.closeDatabase();
        return result;
    }
    /**
     * Removes all member rows of one session through the caller's open handle.
     * deleteMessageSessionBySessionId uses it as the second step of its cascade.
     */
    public int deleteContactsBySessionId(SQLiteDatabase mDatabase,String sessionId)
    {
        int result = mDatabase.delete("tb_message_contacts", "contacts_session_id=?" , new String[]
                { sessionId });
        return result;
    }
    
    /**
     * Empties the detail, session and contact tables in that order and keeps the tables
     * themselves. Row counts are discarded and nothing is caught here.
     */
    public void deleteDatabase()
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        mDatabase.delete("tb_message_detail", null, null);
        mDatabase.delete("tb_message_session", null, null);
        mDatabase.delete("tb_message_contacts", null, null);
        MsgDbDao.closeDatabase();
    }
   
    /**
     * Matches the local primary key detail_id, the UUID made by insertMessage or
     * insertMessageSingle, not the external detail_message_id. It returns the number of rows
     * removed.
     */
    public int deleteMessageById(String _id)
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        int result = mDatabase.delete("tb_message_detail", "detail_id=?", new String[]
                { _id });
        MsgDbDao.closeDatabase();
        return result;
    }



    /**
     * Deletes every message of one session through the caller's open handle and returns the row
     * count. It is the first step of deleteMessageSessionBySessionId.
     */
    public int deleteMessageBySessionId(SQLiteDatabase mDatabase,String sessionId)
    {
        int result = mDatabase.delete("tb_message_detail", "detail_session_id=?", new String[]
                { sessionId });
        return result;
    }

    /**
     * Removes a conversation in three steps on one handle: its messages, then its members, then
     * the session row keyed by the local _id. Each -1 check gates the next step. For a session
     * with 3 messages and 2 members, res is 3, contactRes is 2, and the returned result is the
     * session row count, 1.
     */
    public long deleteMessageSessionBySessionId(String sessionId)
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        int result = -1;
        int res = deleteMessageBySessionId(mDatabase,sessionId);
        if( res != -1)
        {
            int contactRes = deleteContactsBySessionId(mDatabase,sessionId);
            if(contactRes!=-1) {
            	result = mDatabase.delete("tb_message_session","_id=?", new String[]{ sessionId });
            }else{
            	result = contactRes;
            }
        }
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Deletes by the local detail_id, exactly like deleteMessageById, and returns the number of
     * rows removed.
     */
    public int deleteVoiceSmsById(String messageId) {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        int result = mDatabase.delete("tb_message_detail",
                "detail_id=?", new String[] { messageId });
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Answers as a string whether the session has any message of the given category: "1" when at
     * least one row matches, otherwise "0". The result is also "0" when the query throws.
     */
    public String getBooleanMessageMediasBySessionId(String sessionId,String category)
    {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select * from tb_message_detail where detail_session_id = ? and detail_category = ? order by detail_time ASC";
        String flag = "0";
        try
        {
            cursor = mDatabase.rawQuery(sql, new String[] { sessionId, category });
            if (cursor != null && cursor.getCount() > 0)
            {
                flag = "1";
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e("","getBooleanMessageMediasBySessionId.error:"+e);
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return flag;
    }
    

    /**
	 * 不存在此会话信息，返回null
	 */


	public String getChatId(String groupId,String chatName,int channel,int threadType) {
		// Finds a local session id in one of two ways. With channel 0 it joins sessions to members
		// whose address equals groupId and whose contacts_type is 0. With any other channel it
		// matches session_session_id against chatName. Both forms also require session_channel to
		// equal threadType, not channel. If several rows match, the last row read wins. The result
		// is null when nothing matches.
		String chatId = null;
		SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
		String sql = null;
		if(channel == 0) {
			sql = "select s._id from tb_message_session s,tb_message_contacts c"
		            + " where c.contacts_session_id=s._id"
		            + " and c.contacts_address=? and c.contacts_type=0";
		}else {
			sql = "select s._id from tb_message_session s "
			            + " where s.session_session_id=?";
		}

		// Both SQL shapes end inside a where clause, so this appended condition joins either one
		// with "and".
		sql = sql+ " and s.session_channel=?";
		Cursor cursor = null;
		try {
			if(channel == 0) {
				cursor = mDatabase.rawQuery(sql, new String[] { groupId,
				        String.valueOf(threadType) });
			}else{
				cursor = mDatabase.rawQuery(sql, new String[] { chatName,
				        String.valueOf(threadType) });
			}
			if (null != cursor && cursor.getCount() > 0) {
			    while (cursor.moveToNext()) {
			    	chatId = cursor.getString(cursor
                        .getColumnIndex("_id"));
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "getChatId.error：" + e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			 MsgDbDao.closeDatabase();
		}
		return chatId;
	}
    
    /**
     * Maps an external session_session_id to the local _id, reading only the first matching row.
     * The result is null when no row matches or the query fails.
     */
    public synchronized String getChatIdBySessionId(String sessionId)
    {
        String chatId = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select * from tb_message_session where session_session_id=?";
        Cursor cursor = null;
        try
        {
            cursor = mDatabase.rawQuery(sql, new String[] { sessionId });
            if (null != cursor)
            {
                if (cursor.moveToNext())
                    chatId = cursor.getString(cursor
                            .getColumnIndex("_id"));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.i("","");
        } finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return chatId;

    }
    
    /**
     * The argument is compared with detail_message_id, and the detail_session_id of the first
     * matching message is returned, or null. No exception handling wraps the query.
     */
    public String getChatIdFromDetail(String _id)
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        Cursor cursor = mDatabase.query("tb_message_detail", new String[]
        { "detail_session_id" }, "detail_message_id=?", new String[]
        { _id }, null, null, null);
        String chatId = null;
        if (null != cursor)
        {

            if (cursor.moveToNext())
            {
                chatId = cursor.getString(0);
            }
            cursor.close();
        }
        MsgDbDao.closeDatabase();
        return chatId;
    }
    
    /**
     * 查询群成员
     */
    public ArrayList getContactBySessionId(String sessionId) {
    	// Loads a session's members with only phone number and name filled in. It opens and closes
    	// its own handle, so it can be called inside another method's open/close pair; the count
    	// goes up one and back down. The list is empty when there are no members or on error.
    	Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ArrayList<ContactModel> contactList = new ArrayList<ContactModel>();
        String sql = "select * from tb_message_contacts where contacts_session_id= ?";
        try {
            cursor = mDatabase.rawQuery(sql, new String[] { sessionId });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	ContactModel contact = new ContactModel();
                    contact.setPhoneNum(cursor.getString(cursor
                            .getColumnIndex("contacts_address")));
                    contact.setName(cursor.getString(cursor
                            .getColumnIndex("contacts_name")));
                    contactList.add(contact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }

        return contactList;
    }
    
    /**
     * Runs the same member query as getContactBySessionId but on the caller's handle, with no open
     * or close. The session loaders use it while their own cursor is still open.
     */
    public ArrayList getContactsBySessionId(SQLiteDatabase mDatabase,String sessionId) {
    	Cursor cursor = null;
        ArrayList<ContactModel> contactList = new ArrayList<ContactModel>();
        String sql = "select * from tb_message_contacts where contacts_session_id= ?";
        try {
            cursor = mDatabase.rawQuery(sql, new String[] { sessionId });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	ContactModel contact = new ContactModel();
                    contact.setPhoneNum(cursor.getString(cursor
                            .getColumnIndex("contacts_address")));
                    contact.setName(cursor.getString(cursor
                            .getColumnIndex("contacts_name")));
                    contactList.add(contact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactList;
    }
    
    /**
     * Reads session_sound for the session whose local _id is groupId. It returns 0 when the row is
     * missing or the query fails. insertMessageFirst also stores 0, so a missing row and an
     * untouched session look the same.
     */
    public int getGroupSoundValue(String groupId)
    {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select session_sound from tb_message_session where _id= ?";
        int value = 0;
        try
        {
            cursor = mDatabase.rawQuery(sql, new String[] { groupId });
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
            {
                value = cursor.getInt(cursor
                        .getColumnIndex("session_sound"));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.i("","getGroupSoundValue error:"+e);
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }

        return value;
    }
    /**
     * Reads session_vibrate by local _id. It returns 0 on a missing row or error, the same value
     * insertMessageFirst writes for a new session.
     */
    public int getGroupVibrateValue(String groupId)
    {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select session_vibrate from tb_message_session where _id=?";
        int value = 0;
        try
        {
            cursor = mDatabase.rawQuery(sql, new String[] { groupId });
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
            {
                value = cursor.getInt(cursor
                        .getColumnIndex("session_vibrate"));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.i("","getGroupVibrateValue error:"+e);
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }

        return value;
    }
    
    /**
     * Returns one page of a session's messages, oldest first. page is used directly as the LIMIT
     * offset (the number of newest rows to skip), not as a page index, and maxItem is the row
     * count. With 50 messages, page 0 and maxItem 20 give messages 31–50, and page 20 gives
     * messages 11–30. In both cases the inner query takes the newest slice and the outer query
     * puts it in ascending time order.
     */
    public ArrayList getMessageBySessionId(String sessionId, int page, int maxItem) {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ArrayList msgList = new ArrayList();
        Cursor cursor = null;
        try {
            String sql = "select * from (select * from tb_message_detail"
                    + " where detail_session_id"
                    + " = ? order by detail_time"
                    + " DESC limit ?,?) order by detail_time ASC";

            cursor = mDatabase.rawQuery(sql, new String[] { sessionId,
                    String.valueOf(page), String.valueOf(maxItem) });

            // getCount does not move the cursor, so parseCursor still starts before the first row
            // and its moveToNext reads row one.
            if (cursor != null && cursor.getCount() > 0)
            {
                msgList.addAll(parseCursor(cursor));
            }
        } catch (Exception e)
        {
            Log.e("","getMessageBySessionId.error:"+e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return msgList;
    }
    
    /**
     * Counts every message row by loading the full result set. The return inside try still runs
     * finally, so the open count is balanced. It returns 0 when the query throws.
     */
    public int getMessageCount()
    {
        Cursor cursor = null;
        SQLiteDatabase db = MsgDbDao.openDatabase();
        try
        {
            cursor = db.rawQuery("select * from tb_message_detail", null);
            return cursor.getCount();
        } catch (Exception e)
        {
            e.printStackTrace();
            
        } finally
        {
            if (cursor != null)
                cursor.close();
            
            MsgDbDao.closeDatabase();
        }
        return 0;
    }
    
    /**
     * The time is concatenated into the SQL as a number literal, and only detail_type 1 rows are
     * counted. For session "s" and time 1000, rows of "s" at exactly 1000 with type 1 are counted,
     * and any other time or type is ignored.
     */
    public int getMessageCount(String sessionId, long time)
    {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select * from tb_message_detail where detail_session_id=? and detail_time=" + time
                + " and detail_type= 1";
        int messageCount = 0;
        try
        {
            cursor = mDatabase.rawQuery(sql, new String[] { sessionId });
            if (cursor != null && cursor.getCount() > 0)
            {
                    messageCount = cursor.getCount();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e("","getMessageCount.error："+e);
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return messageCount;
    }
    
    /**
     * The first argument is compared with detail_id, the local message key, and the type is bound
     * as text. Each call returns how many rows match both values, or 0 on error.
     */
    public int getMessageCountByGroupId(String sessionId, int messageType)
    {
        int count = 0;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        Cursor cursor = null;
        try
        {
            cursor = mDatabase
                    .rawQuery("select * from tb_message_detail where detail_id = ? and detail_type = ?",
                            new String[] { sessionId, messageType + "" });
            count = cursor.getCount();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null) cursor.close();
            MsgDbDao.closeDatabase();
        }
        return count;
    }
    
    /**
     * Counts rows that share the external message id. A result above 1 means the same message id
     * has been stored more than once.
     */
    public int getMessageCountByMessageId(String messageId)
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        Cursor cursor = null;
        int count = 0;
        try
        {

            cursor = mDatabase
                    .rawQuery("select * from tb_message_detail where detail_message_id = ?"
                            , new String[] { messageId });

            count = cursor.getCount();
        } catch (Exception e)
        {
            e.printStackTrace();
            
        } finally
        {
            if (cursor != null) cursor.close();
            MsgDbDao.closeDatabase();
        }
        return count;
        
    }
    
    /**
     * Counts rows where all three values match, with the time bound as a string. It returns 0 on
     * error.
     */
    public int getMessageCountByMessageIdSessionIdTime(String messageId, String sessionId, String time)
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        Cursor cursor = null;
        int count = 0;
        try
        {

            cursor = mDatabase
                    .rawQuery("select * from tb_message_detail where detail_message_id = ? and detail_session_id = ? and detail_time = ?"
                            , new String[] { messageId, sessionId, time });

            count = cursor.getCount();
        } catch (Exception e)
        {
            e.printStackTrace();
            
        } finally
        {
            if (cursor != null) cursor.close();
            MsgDbDao.closeDatabase();
        }
        return count;
        
    }
    
    /**
     * Returns every full message row of one session and category, oldest first, parsed by
     * parseCursor. The list is empty on no match or error.
     */
    public ArrayList getMessageMediasBySessionId(String sessionId,String category)
    {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ArrayList msgList = new ArrayList();
        String sql = "select * from tb_message_detail where detail_session_id = ? and detail_category = ? order by detail_time ASC";

        try
        {
            cursor = mDatabase.rawQuery(sql, new String[] { sessionId, category });
            if (cursor != null && cursor.getCount() > 0)
            {
            	msgList.addAll(parseCursor(cursor));
            }

        } catch (Exception e)
        {
        	Log.e("","getMessageMediasBySessionId.error："+e);
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return msgList;
    }
    
    /**
     * Collects only the message ids of rows with detail_receipt -1 and detail_type 1. The list is
     * created only when at least one row matches, so callers get null, not an empty list, when
     * there is nothing.
     */
    public ArrayList getMessageReceipt()
    {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ArrayList msgList = null;
        try
        {
            cursor = mDatabase
                    .rawQuery(
                            "select detail_message_id from tb_message_detail where detail_receipt= -1 and detail_type= 1", null);

            if (cursor != null && cursor.getCount() > 0)
            {
                msgList = new ArrayList();
                while (cursor.moveToNext())
                {
                    MessageModel model = new MessageModel();
                    model.setMessageId(cursor.getString(cursor
                            .getColumnIndex("detail_message_id")));
                    msgList.add(model);
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return msgList;
    }
    
    /**
     * Counts the message rows whose detail_receipt is 1, and returns 0 on error.
     */
    public int getMessageUploadReceiverStatusCount() {
    	Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select * from tb_message_detail where detail_receipt = 1";
        int count = 0;
        try
        {
            cursor = mDatabase.rawQuery(sql, null);
            count = cursor.getCount();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return count;
    }

    /**
     * Searches members of all sessions by address and returns the name from the first matching
     * row. It returns null when the address is unknown.
     */
    public String getNameForNumber(String number) {
		SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
		String name = null;
		String sql = "select * from tb_message_contacts where contacts_address= ?";
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, new String[] { number });
			if (null != cursor && cursor.getCount() > 0 && cursor.moveToNext()) {
			    name = cursor.getString(cursor
                    .getColumnIndex("contacts_name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "getNameForNumber.error：" + e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			 MsgDbDao.closeDatabase();
		}
		return name;
	}

    /**
     * 返回最新的群ID
     */
    public String getNewestMsgChatId() {
        // Returns the local _id of the session with the largest session_new_time, by reading the
        // first row of a descending order. It returns null when there are no sessions.
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String chatId = null;
        Cursor cursor = mDatabase.rawQuery("select _id from tb_message_session order by session_new_time desc", null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                chatId = cursor.getString(0);
            }
            cursor.close();
        }
        MsgDbDao.closeDatabase();
        return chatId;
    }
    
    /**
     * 根据详单ID获取查找的列表位置
     */
    public int getSearchEndIndex(String chatId,String searchId){
    	 // Counts how many messages of the session are at or after the time of the searched
    	 // message, which gives its position counted from the newest end. Times 10, 20, 30 and 40
    	 // with the searched row at 20 give 3. An unknown searchId makes the subquery NULL, no row
    	 // passes ">=", and the result is 0.
    	 StringBuffer sb = new StringBuffer();
         sb.append("select count(*)");
         sb.append(" from ").append("tb_message_detail");
         sb.append(" where ");
         sb.append("detail_session_id =? ");
         sb.append("and ").append("detail_time").append(" >=");
         sb.append("(select ").append("detail_time").append(" from ");
         sb.append("tb_message_detail").append(" where ");
         sb.append("detail_id=?)");
         Cursor cursor = null;
         int topIndex = 0;
         SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
         Map<String, Integer> infoMap = new HashMap<String, Integer>();
         try {
             cursor = mDatabase.rawQuery(sb.toString(), new String[] {
            		 chatId, searchId});
             if (cursor != null) {
                 while (cursor.moveToNext()) {
                	 topIndex = cursor.getInt(0);
                 }
             }
         } catch (Exception e) {
             e.printStackTrace();
         } finally {
             if (cursor != null) {
                 cursor.close();
             }
             MsgDbDao.closeDatabase();
         }
         return topIndex;
    }
    
    /**
     * Finds sessions where any message content, the session name or the latest preview contains
     * the text. LIKE wildcards in the input are not escaped, so "%" or "_" typed by the user act
     * as wildcards. Each row loads its members through getContactBySessionId, which nests one
     * open/close pair per row. No ordering is applied.
     */
    public ArrayList getSearchSessionByMessage(String message) {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select * from  tb_message_session where _id in ("
                + "select detail_session_id from tb_message_detail"
                + " where detail_content like ?) or session_name like ? or session_new_content"
                + " like ?";
        // The same pattern, for example "hi" becoming "%hi%", is bound to all three LIKE
        // placeholders.
        String pattern = "%" + message + "%";
        ArrayList sessionList = new ArrayList();
        try {
            cursor = mDatabase.rawQuery(sql, new String[] { pattern, pattern, pattern });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	MessageSessionModel sessionModel = new MessageSessionModel();
                	sessionModel.setId(cursor.getString(cursor
                            .getColumnIndex("_id")));
                	sessionModel.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
                	sessionModel.setSessionId(cursor.getString(cursor.getColumnIndex("session_session_id")));
                    sessionModel.setName(cursor.getString(cursor
                            .getColumnIndex("session_name")));
                    sessionModel.setContact(getContactBySessionId(sessionModel.getId()+""));
                    
                    sessionModel.setNewContent(cursor.getString(cursor
                            .getColumnIndex("session_new_content")));
                    
                    sessionModel.setChannel(cursor.getInt(cursor
                            .getColumnIndex("session_channel")));
                    sessionModel.setNewTime(cursor.getLong(cursor
                            .getColumnIndex("session_new_time")));
                    sessionModel.setSessionClass(cursor.getInt(cursor
                            .getColumnIndex("session_class")));
                    sessionList.add(sessionModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getSearchSessionByMessage.error："+e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return sessionList;
    }
    
    /**
     * Collects message ids of rows with detail_receipt -1 and detail_type 2. As with
     * getMessageReceipt, it returns null rather than an empty list when nothing matches.
     */
    public ArrayList getSendMessageReceipt() {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ArrayList msgList = null;
        try {
            cursor = mDatabase.rawQuery("select detail_message_id from tb_message_detail"
                            + " where detail_receipt= -1 and detail_type= 2", null);

            if (cursor != null && cursor.getCount() > 0) {
                msgList = new ArrayList();
                while (cursor.moveToNext()) {
                    MessageModel model = new MessageModel();
                    model.setMessageId(cursor.getString(cursor
                            .getColumnIndex("detail_message_id")));
                    msgList.add(model);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return msgList;
    }
    
    /**
     * Collects message ids of rows with detail_receipt 0 and detail_type 2. It returns null when
     * there are none.
     */
    public ArrayList getSendMessageStatusReceipt() {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ArrayList msgList = null;
        try {
            cursor = mDatabase.rawQuery("select detail_message_id from tb_message_detail"
                            + " where detail_receipt= 0 and detail_type= 2", null);

            if (cursor != null && cursor.getCount() > 0) {
                msgList = new ArrayList();
                while (cursor.moveToNext()) {
                    MessageModel model = new MessageModel();
                    model.setMessageId(cursor.getString(cursor
                            .getColumnIndex("detail_message_id")));
                    msgList.add(model);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return msgList;
    }
    
    /**
     * 根据会话ID，返回信息体
     * @param sessionId:会话ID
     * @return MessageSessionModel
     */
    public MessageSessionModel getSessionByGroupID(String sessionId) {
        // Looks up the session by local _id and builds the model from the first row, loading
        // members on the same handle so no nested open happens. It returns null when the id is
        // unknown or on error.
        MessageSessionModel model = null;
        String sql = "select * from tb_message_session where _id = ? order by session_new_time desc";
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery(sql, new String[] { sessionId });
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    model = new MessageSessionModel();
                    model.setId(cursor.getString(cursor
                            .getColumnIndex("_id")));
                    model.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
                    model.setSessionId(cursor.getString(cursor.getColumnIndex("session_session_id")));
                    model.setName(cursor.getString(cursor
                            .getColumnIndex("session_name")));
                    model.setContact(getContactsBySessionId(mDatabase, model.getId()+""));
                    model.setNewContent(cursor.getString(cursor.getColumnIndex("session_new_content")));
                    model.setChannel(cursor.getInt(cursor
                            .getColumnIndex("session_channel")));
                    model.setNewTime(cursor.getLong(cursor
                            .getColumnIndex("session_new_time")));
                    model.setSessionClass(cursor.getInt(cursor
                            .getColumnIndex("session_class")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("","getSessionByGroupID.error："+e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }

        return model;
    }

    /**
     * Looks for an existing session whose member addresses are exactly allNumbers on the given
     * channel. The query first lists candidate sessions that contain any of the numbers, then each
     * candidate's full member list is compared with the input. The first exact match is returned,
     * otherwise null.
     */
    public String getSessionIdByContacts(List allNumbers,String channelType){
    	Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        StringBuffer sb = new StringBuffer();
        List<String> args = new ArrayList<String>();
        // Builds one placeholder per number. Three numbers give "?,?,?" and the args list [n1, n2,
        // n3, channelType], so the channel placeholder comes last, matching the SQL.
        for(int i=0;i<allNumbers.size();i++) {
        	if(i==(allNumbers.size()-1)) {
        		sb.append("?");
        	}else{
        		sb.append("?").append(",");
        	}
        	args.add(String.valueOf(allNumbers.get(i)));
        }
        args.add(channelType);
    	String sql = "select distinct contacts_session_id from tb_message_contacts where "
    			+"contacts_address in ("+sb.toString()+") and "
    			+"contacts_channel=?";
    	String sessionId = null;
    	try {
            cursor = mDatabase.rawQuery(sql, args.toArray(new String[args.size()]));
            if (cursor != null && cursor.getCount() > 0) {
            	while (cursor.moveToNext()) {
            		List contacts = new ArrayList();
            		sessionId = cursor.getString(cursor.getColumnIndex("contacts_session_id"));
                	if(sessionId!=null) {
                		ArrayList selectContacts = getContactBySessionId(sessionId+"");
                		Iterator iterator = selectContacts.iterator();
                		while (iterator.hasNext()) {
                			ContactModel con = (ContactModel) iterator.next();
                			String phoneNum = con.getPhoneNum();
							contacts.add(phoneNum);
						}
                		
            			// A candidate matches only if every stored member is in allNumbers and the
            			// counts are equal. Input [A,B] against members [A,B,C] fails on size, and
            			// against [B,A] it matches. A failed candidate resets sessionId to null,
            			// so running out of candidates returns null.
            			if(!allNumbers.containsAll(contacts)||allNumbers.size()!=contacts.size()) {
            				sessionId = null;
            			}else {
            				break;
            			}
                	}
                }
            }
    		}catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getSessionIdByContacts.error："+e);
		}finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
    	return sessionId;
    }
    
    /**
     * Same search as the two-argument overload, with the extra condition that contacts_type equals
     * sessionClass. That third value is appended to args after the channel, matching the order of
     * the placeholders.
     */
    public String getSessionIdByContacts(List allNumbers,String channelType,String sessionClass){
    	Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        StringBuffer sb = new StringBuffer();
        List<String> args = new ArrayList<String>();
        for(int i=0;i<allNumbers.size();i++) {
        	if(i==(allNumbers.size()-1)) {
        		sb.append("?");
        	}else{
        		sb.append("?").append(",");
        	}
        	args.add(String.valueOf(allNumbers.get(i)));
        }
        args.add(channelType);
        args.add(sessionClass);
    	String sql = "select distinct contacts_session_id from tb_message_contacts where "
    			+"contacts_address in ("+sb.toString()+") and "
    			+"contacts_channel=? and contacts_type = ?";
    	String sessionId = null;
    	try {
            cursor = mDatabase.rawQuery(sql, args.toArray(new String[args.size()]));
            if (cursor != null && cursor.getCount() > 0) {
            	while (cursor.moveToNext()) {
            		List contacts = new ArrayList();
            		sessionId = cursor.getString(cursor.getColumnIndex("contacts_session_id"));
                	if(sessionId!=null) {
                		ArrayList selectContacts = getContactBySessionId(sessionId+"");
                		Iterator iterator = selectContacts.iterator();
                		while (iterator.hasNext()) {
                			ContactModel con = (ContactModel) iterator.next();
                			String phoneNum = con.getPhoneNum();
							contacts.add(phoneNum);
						}
                		
            			if(!allNumbers.containsAll(contacts)||allNumbers.size()!=contacts.size()) {
            				sessionId = null;
            			}else {
            				break;
            			}
                	}
                }
            }
    		}catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getSessionIdByContacts.error："+e);
		}finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
    	return sessionId;
    }

    /**
     * Returns the local _id of the first session with the given external id and channel; the
     * loop's break keeps only the first row. It returns null when nothing matches.
     */
    public String getSessionIdByGroupId(String sessionId,String channelType) {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select * from tb_message_session where session_session_id=? and session_channel = ?";
        Cursor cursor = null;
        String id = null;
        try {
            cursor = mDatabase.rawQuery(sql, new String[] { sessionId, channelType });
            if (cursor != null && cursor.getCount() > 0) {
            	while (cursor.moveToNext()) {
            		id = cursor.getString(cursor.getColumnIndex("_id"));
                    break;
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }

        return id;
    }
    
    /**
     * The argument is compared with the session's local _id, and the session's external
     * session_session_id is returned, or null.
     */
    public String getSessionIdByMessageId(String messageId) {

        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select * from tb_message_session where _id=?";
        Cursor cursor = null;
        String sessionId = null;
        try
        {
            cursor = mDatabase.rawQuery(sql, new String[] { messageId });
            if (cursor != null && cursor.getCount() > 0)
            {
                    while (cursor.moveToNext())
                    {
                        sessionId = cursor.getString(cursor
                                .getColumnIndex("session_session_id"));
                        break;
                    }

            }

        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e("","getSessionIdByMessageId.error："+e);
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }

        return sessionId;
    }
    
    /**
     * Returns session_class of the session with this local _id, or -1 when there is no such row or
     * the query fails.
     */
    public int getThreadTypeById(String id) {
    	Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select * from tb_message_session where _id=?";
        int type = -1;
        try {
            cursor = mDatabase.rawQuery(sql, new String[] { id });
            if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                    	type = cursor.getInt(cursor
                                .getColumnIndex("session_class"));
                        break;
                    }
            }
        } catch (Exception e) {
        	Log.e("","getThreadTypeById.error："+e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }

        return type;
    }
    
    /**
     * Sets every detail_type 2 row whose status is 0 to status -1, across all sessions in one
     * update.
     */
    public void initInSendingMsgStatus() {
    	SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
		ContentValues values = new ContentValues();
		values.put("detail_status", -1);
		mDatabase.update("tb_message_detail", values, "detail_type=? and "
				+"detail_status=0", new String[] { "2" });
		MsgDbDao.closeDatabase();
    }
    
    /**
     * Inserts a message only when no row with the same external message id exists yet, using a new
     * UUID as the local key. Unlike insertMessageSingle, it does not touch the session's preview
     * or time.
     */
    public String insertMessage(MessageModel msg) {
    	int count = 0;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String _id = MsgUtils.createUUID();
        if (mDatabase.isOpen())
        {
            Cursor cursor = mDatabase.rawQuery("select count(*) count from tb_message_detail"
                    +" where detail_message_id=?",
                    new String[] { msg.getMessageId() });
            // The count is read through the alias "count" given in the select.
            if (cursor != null && cursor.moveToNext())
            {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
            cursor.close();

            if (count == 0)
            {
                ContentValues values = new ContentValues();
                values.put("detail_id", _id);
                values.put("detail_message_id",
                        msg.getMessageId());
                values.put("detail_session_id",
                        msg.getSessionId());
                values.put("detail_who", msg.getWho());
                values.put("detail_content",
                        msg.getContent());
                values.put("detail_type",
                        msg.getMsgType());
                values.put("detail_status",
                		msg.getMsgStatus());
                values.put("detail_read",
                        msg.getReadType());
                values.put("detail_voice_read",
                        msg.getVoiceReadType());
                values.put("detail_receipt",
                        msg.getReceipt());
                values.put("detail_category",
                        msg.getCategory());
                values.put(
                        "detail_media_content",
                        msg.getMediaContent());
                values.put("detail_media_resource", msg.getMediaResource());
                values.put("detail_time",
                        msg.getTime());
                try
                {
                    mDatabase.insert("tb_message_detail",
                            "detail_id", values);
                } catch (Exception e)
                {
                    _id = null;
                    e.printStackTrace();
                }
            }
        }
        MsgDbDao.closeDatabase();
        return _id;
    }
    
    /**
     * Creates a session row keyed by a new UUID. Sound and vibrate start at 0, and the current
     * user is stored in session_sr_user, the column queryMessageSessionByTel filters on. It
     * returns the new id, or null if the insert threw.
     */
    public String insertMessageFirst(MessageSessionModel sessionModel, String currentUser) {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        String sessionId = MsgUtils.createUUID();
        values.put("_id", sessionId);
        values.put("session_thread_id", sessionModel.getThreadId());
        values.put("session_session_id",
                sessionModel.getSessionId());
        values.put("session_name", sessionModel.getName());
        values.put("session_new_content",
                sessionModel.getNewContent());
        values.put("session_channel", sessionModel.getChannel());
        values.put("session_class",
                sessionModel.getSessionClass());
        values.put("session_sound", 0);
        values.put("session_vibrate", 0);
        values.put("session_new_time",
                sessionModel.getNewTime());
        values.put("session_sr_user", currentUser);
        try {
            mDatabase.insert("tb_message_session",
                    "_id", values);
        } catch (Exception e) {
            sessionId = null;
            Log.e("", "------------insertMessageFirst.error:" + e);
            e.printStackTrace();
        }
    	// Members are written on the same open handle, with the session class as their
    	// contacts_type. This happens only for channels 0 and 1; other channels get no member
    	// rows.
    	if (sessionId != null && sessionModel.getChannel() == 0) {
    		addContacts(mDatabase, sessionModel.getContact(), sessionId, sessionModel.getChannel(),sessionModel.getSessionClass());
    	}else if (sessionId != null && sessionModel.getChannel() == 1) {
    		addContacts(mDatabase, sessionModel.getContact(), sessionId, sessionModel.getChannel(),sessionModel.getSessionClass());
		}
        MsgDbDao.closeDatabase();
        return sessionId;
    }

    /**
     * Stores one incoming message at most once. It checks for a duplicate, inserts the row,
     * removes the matching cache entry once the row is stored, and then refreshes the session's
     * preview and time. It returns the new local id, or null when the message was a duplicate or
     * the insert failed.
     */
    public synchronized String insertMessageSingle(Context context,MessageModel msg,String senderName,String sipMsgCacheId){
    	String _id = null;
        // isExistDetail runs its own open/close pair before this method opens the database. On a
        // duplicate it also deletes the cache entry, so a repeated message leaves no cache entry
        // behind.
        if(isExistDetail(context,msg.getMessageId(),sipMsgCacheId)) {
        	Log.i("MsgDao", "insertMessageSingle 消息重复,messageId = "+msg.getMessageId());
        }else{
            SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
            _id = MsgUtils.createUUID();
            if (mDatabase.isOpen())
            {
                ContentValues values = new ContentValues();
                values.put("detail_id", _id);
                values.put("detail_message_id",
                        msg.getMessageId());
                values.put("detail_session_id",
                        msg.getSessionId());
                values.put("detail_who", msg.getWho());
                values.put("detail_content",
                        msg.getContent());
                values.put("detail_type",
                        msg.getMsgType());
                values.put("detail_status",
                		msg.getMsgStatus());
                values.put("detail_read",
                        msg.getReadType());
                values.put("detail_voice_read",
                        msg.getVoiceReadType());
                values.put("detail_receipt",
                        msg.getReceipt());
                values.put("detail_category",
                        msg.getCategory());
                values.put(
                        "detail_media_content",
                        msg.getMediaContent());
                values.put("detail_media_resource", msg.getMediaResource());
                values.put("detail_time",
                        msg.getTime());
                try
                {
                    long rowId = mDatabase.insert("tb_message_detail", "detail_id", values);
                    // The cache entry is removed only after insert stored the row. If insert
                    // fails, the entry is kept and the returned id is null.
                    if (rowId == -1) {
                        _id = null;
                    } else {
                        Log.i(null,"sipmsgcache-添加消息记录,messageId=" + msg.getMessageId()+",sipMsgCacheId="+sipMsgCacheId);
                        delSipMsgCache(context,sipMsgCacheId,msg.getMessageId());
                    }
                } catch (Exception e)
                {
                    _id = null;
                    e.printStackTrace();
                }
                // Chooses the session preview. Category 0 uses the message text; categories 1, 3,
                // 4, 5 and 6 each use a fixed bracketed label; any other category, such as 2,
                // leaves the preview empty. updateSessionListBySessionId(MessageModel, String)
                // uses the same mapping.
                String content = "";
                switch (msg.getCategory()){
                	case 0:
                		content = msg.getContent();
                		break;
                	case 1:
                		content = "[图片]";
                		break;
                	case 3:
                		content = "[语音]";
                		break;
                	case 4:
                		content="[视频]";
                		break;
                	case 5:
                		content = "[文件]";
                		break;
                	case 6:
                		content = "[地图]";
                		break;
                }
                if (_id != null)
                {
                    // isSessionNewest nests its own open/close pair, so the count goes from 1 to 2
                    // and back. The session is updated only when it returns false, meaning no
                    // session with a non-empty preview has a later time. With session times 100
                    // and 200, a message at 250 updates the session and a message at 150 does not.
                    if(!isSessionNewest(msg.getTime())) {
                    	if(senderName!=null) {
                    		// A non-null sender name is joined with ":"; an empty name still gives
                    		// ":" plus the content here. A null name stores the bare content.
                    		updateSessionListBySessionId(mDatabase,msg.getSessionId()+"", msg.getTime(), senderName+":"+content);
                    	}else {
                    		updateSessionListBySessionId(mDatabase,msg.getSessionId()+"", msg.getTime(), content);
                    	}
                    }
                }
            }
            MsgDbDao.closeDatabase();
        }
        return _id;
    }
    /**
     * Does nothing unless both the context and the cache id are non-null. Otherwise it deletes
     * that entry through SipMsgCacheDao.
     */
    private void delSipMsgCache(Context context,String sipMsgCacheId,String messageId) {
    	if(sipMsgCacheId!=null&&context!=null) {
			Log.i(null,"sipmsgcache-删除sipMsgCacheId="+sipMsgCacheId+",messageId="+messageId);
			SipMsgCacheDao tmpSipMsgCacheDao = SipMsgCacheDao.getInstance(context);
			tmpSipMsgCacheDao.delete(sipMsgCacheId);
    	}
    }
    /**
     * A null or empty message id returns false without touching the database and without deleting
     * the cache entry. Otherwise it counts rows with that external id. A positive count returns
     * true and also removes the cache entry, after the database has been closed.
     */
    public synchronized boolean isExistDetail(Context context,String messageId,String sipMsgCacheId) {
    	Cursor cursor = null;
        boolean isExist = false;
        if(messageId!=null&&!"".equals(messageId)) {
            SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
            try {
                String sql = "select count(*) from tb_message_detail"
                        + " where detail_message_id=?";
              cursor = mDatabase.rawQuery(sql, new String[] {messageId});
              if (null != cursor && cursor.moveToNext()) {
                  int count = cursor.getInt(0);
                  if (count > 0) {
                      isExist = true;
                  }
              }
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              if (cursor != null) {
                  cursor.close();
              }
              MsgDbDao.closeDatabase();
          }
        }
        if(isExist) {
        	Log.i(null, "sipmsgcache-messageId="+messageId+"已存在");
			delSipMsgCache(context,sipMsgCacheId,messageId);
        }
        return isExist;
    }
    /**
     * Reports whether a session with this local _id exists, by counting rows. It returns false on
     * error.
     */
    public boolean isMsgSessionExist(String sessionId) {
        Cursor cursor = null;
        boolean isExist = false;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        try {
            String sql = "select count(*) from tb_message_session"
                + " where _id=?";
            cursor = mDatabase.rawQuery(sql, new String[] {sessionId});
            if (null != cursor && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return isExist;
    }
    
    /**
     * Returns true when at least one session with a non-empty preview has session_new_time later
     * than the given time. Sessions whose preview is empty or NULL are left out of the count. With
     * sessions at 100 and 200, time 150 gives a count of 1 and true, and time 250 gives 0 and
     * false. An empty cursor or any exception also gives false.
     */
    public boolean isSessionNewest(long time) {
    	Cursor cursor = null;
        boolean isNewest = true;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        try {
            String sql = "select count(*) from tb_message_session"
            		+ " s where " + "s.session_new_time >? and "
            		+ "s.session_new_content <>''";
            cursor = mDatabase.rawQuery(sql, new String[] {time+""});
            if (null != cursor && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count <= 0) {
                    isNewest = false;
                }
            } else {
                isNewest = false;
            }
        } catch (Exception e) {
        	Log.e("MsgDao", "isSessionNewest error:");
            e.printStackTrace();
            isNewest = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return isNewest;
    }
    
    /**
     * Returns every message row of every session, newest first, parsed by parseCursor.
     */
    public ArrayList queryAllMessage() {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ArrayList msgList = new ArrayList();
        try
        {
            cursor = mDatabase
                    .rawQuery("select * from tb_message_detail order by detail_time desc"
                    		, null);

            if (cursor != null && cursor.getCount() > 0)
            {
            	msgList.addAll(parseCursor(cursor));
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return msgList;
    }
    
    
    /**
     * The argument is compared with detail_session_id, so this returns one session's full history,
     * oldest first.
     */
    public ArrayList queryAllMessageByNumber(String chatId)
    {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ArrayList msgList = new ArrayList();
        String sql = "select * from tb_message_detail where detail_session_id=? order by detail_time asc";
        try
        {
            cursor = mDatabase.rawQuery(sql, new String[] { chatId });
            if (cursor != null && cursor.getCount() > 0)
            {
            	msgList.addAll(parseCursor(cursor));
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            Log.i("","queryAllMessageByNumber.error："+e);
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return msgList;
    }
    
    /**
     * Loads all sessions with their members, using the same handle for the member queries. The
     * list is then sorted again in Java, newest first.
     */
    public ArrayList queryAllMessageSession() {
        Cursor cursor = null;
        ArrayList sessionList = new ArrayList();
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        try
        {
            cursor = mDatabase.rawQuery(
                    "select * from tb_message_session order by session_new_time desc", null);
            if (cursor != null) {
            	while (cursor.moveToNext())
                {
                	MessageSessionModel model = new MessageSessionModel();
                    model.setId(cursor.getString(cursor.getColumnIndex("_id")));
                    model.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
                    model.setSessionId(cursor.getString(cursor.getColumnIndex("session_session_id")));
                    model.setName(cursor.getString(cursor
                            .getColumnIndex("session_name")));
                    model.setContact(getContactsBySessionId(mDatabase,model.getId()+""));
                    model.setNewContent(cursor.getString(cursor
                            .getColumnIndex("session_new_content")));
                    model.setChannel(cursor.getInt(cursor
                            .getColumnIndex("session_channel")));
                    model.setNewTime(cursor.getLong(cursor
                            .getColumnIndex("session_new_time")));
                    model.setSessionClass(cursor.getInt(cursor
                            .getColumnIndex("session_class")));
                    sessionList.add(model);
                }
			}
        	
        	// Sorts by session_new_time, larger first; equal times compare as 0. Collections.sort
        	// is stable, so tied sessions keep the order the query returned. Times 5, 9 and 7 come
        	// out as 9, 7, 5.
        	Collections.sort(sessionList, new Comparator<MessageSessionModel>() {
				@Override
				public int compare(MessageSessionModel arg0,
						MessageSessionModel arg1) {
					if(arg0.getNewTime()==arg1.getNewTime()) {
						return 0;
					}
					if(arg0.getNewTime()>arg1.getNewTime()) {
						return -1;
					}
					return 1;
				}
			});

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return sessionList;
    }

    /**
     * 会话未读数
     */
    public int  queryAllNoReadCountMessage(String sessionId) {
        // Counts rows of the session with detail_type 1 and detail_read 0. count(*) always yields
        // one row, so the loop reads exactly one value, and the result is 0 on error.
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        String sql = "select count(*) as num from tb_message_detail where detail_type"
                +"=1 and detail_read=0 and detail_session_id="
                +"?";
        int count = 0;
        try {
            cursor = mDatabase.rawQuery(sql,new String[] { sessionId });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex("num"));
                }
            }
        } catch(Exception e) {
        	e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return count;
    }
    
    /**
     * Lists the sessions stored for this user through session_sr_user, with members, newest first.
     * A null or empty user returns an empty list before the database is opened, so the open count
     * is not touched.
     */
    public ArrayList queryMessageSessionByTel(String currentUser) {
        ArrayList sessionList = new ArrayList();
        String sql = "select * from tb_message_session"
                + " where session_sr_user=? order by session_new_time desc";
        System.out.println("queryMessageSessionByTel-sql>>"+sql);
        if (null == currentUser || "".equals(currentUser)) {
            Log.i("MsgDbDao","queryMessageSessionByTel->传入手机号为空");
            return sessionList;
        }
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        try
        {
            cursor = mDatabase.rawQuery(sql, new String[]{currentUser});
            if (cursor != null) {
                while (cursor.moveToNext())
                {
                    MessageSessionModel model = new MessageSessionModel();
                    model.setId(cursor.getString(cursor.getColumnIndex("_id")));
                    model.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
                    model.setSessionId(cursor.getString(cursor.getColumnIndex("session_session_id")));
                    model.setName(cursor.getString(cursor
                            .getColumnIndex("session_name")));
                    model.setContact(getContactsBySessionId(mDatabase,model.getId()+""));
                    model.setNewContent(cursor.getString(cursor
                            .getColumnIndex("session_new_content")));
                    model.setChannel(cursor.getInt(cursor
                            .getColumnIndex("session_channel")));
                    model.setNewTime(cursor.getLong(cursor
                            .getColumnIndex("session_new_time")));
                    model.setSessionClass(cursor.getInt(cursor
                            .getColumnIndex("session_class")));
                    sessionList.add(model);
                }
            }
            Collections.sort(sessionList, new Comparator<MessageSessionModel>() {
                @Override
                public int compare(MessageSessionModel arg0,
                        MessageSessionModel arg1) {
                    if(arg0.getNewTime()==arg1.getNewTime()) {
                        return 0;
                    }
                    if(arg0.getNewTime()>arg1.getNewTime()) {
                        return -1;
                    }
                    return 1;
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return sessionList;
    }
    
    /**
     * 按会话和发送者分组查询消息
     */
    public ArrayList queryNewMessage() {
        Cursor cursor = null;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ArrayList msgList = new ArrayList();
        try {
            // The inner union joins each message to every earlier message from the same sender in
            // the same session, and adds all messages grouped by session, sender and time. The
            // outer GROUP BY on session and sender then yields one row per (session, sender) pair.
            String sql = "SELECT * FROM (SELECT t1.*"
                    + " FROM tb_message_detail t1,tb_message_detail t2"
                    + " WHERE t1.'detail_session_id' = t2.'detail_session_id' AND t1.'detail_who' = t2.'detail_who' AND t1.'detail_time' > t2.'detail_time'"
                    + " UNION ALL SELECT * FROM tb_message_detail GROUP BY detail_session_id,detail_who,detail_time)"
                    + " temp GROUP BY detail_session_id,detail_who";

            cursor = mDatabase.rawQuery(sql, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Fills the same fields as parseCursor except detail_voice_read, which is not
                    // read for these rows.
                    MessageModel model = null;
                    while (cursor.moveToNext()) {
                        model = new MessageModel();
                        model.set_id(cursor.getString(cursor.getColumnIndex("detail_id")));
                        model.setMessageId(cursor.getString(cursor.getColumnIndex("detail_message_id")));
                        model.setSessionId(cursor.getString(cursor.getColumnIndex("detail_session_id")));
                        model.setWho(cursor.getString(cursor.getColumnIndex("detail_who")));
                        model.setContent(cursor.getString(cursor.getColumnIndex("detail_content")));
                        model.setReadType(cursor.getInt(cursor.getColumnIndex("detail_read")));
                        model.setTime(cursor.getLong(cursor.getColumnIndex("detail_time")));
                        model.setMsgType(cursor.getInt(cursor.getColumnIndex("detail_type")));
                        model.setMsgStatus(cursor.getInt(cursor.getColumnIndex("detail_status")));
                        model.setCategory(cursor.getInt(cursor
                                .getColumnIndex("detail_category")));
                        model.setMediaContent(cursor.getString(cursor
                                .getColumnIndex("detail_media_content")));
                        model.setMediaResource(cursor.getString(cursor
                                .getColumnIndex("detail_media_resource")));
                        msgList.add(model);
                    }
                }
            }
        }catch(Exception e) {
        	e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            
             MsgDbDao.closeDatabase();
        }
        return msgList;
    }
    
    /**
     *查询会话中包含关键字的列表信息
     */
    public ArrayList querySearchMessageSession(String currentUser, String key) {
        // Searches message text for the keyword and returns one entry per matching message, newest
        // first. It then looks up the members of the sessions that were hit and puts the sender's
        // name in front of each snippet. A null or empty key returns an empty list without opening
        // the database.
        Cursor cursor = null;
        Cursor contactsCursor = null;
        ArrayList sessionList = new ArrayList();
        if (null == key || "".equals(key)) {
            return sessionList;
        }
        // Only category '0' messages are searched. The join returns one row per matching message,
        // so a session with three hits appears three times, each entry carrying that message's
        // content, sender and time.
        String sql = "select m.*,d.detail_id,d.detail_content,d.detail_who,d.detail_time from "
            +"tb_message_session m,"
            +"tb_message_detail d"
            +" where m._id=d.detail_session_id and d.detail_category='0' and detail_content like ?";
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        Map<String, String> sessionMap = new HashMap<String, String>();
        try {
            cursor = mDatabase.rawQuery(sql, new String[] { "%" + key + "%" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					SearchMsgSessionModel model = new SearchMsgSessionModel();
					model.setId((cursor.getString(cursor
					        .getColumnIndex("_id"))));
					model.setThreadId(cursor.getInt(cursor
					        .getColumnIndex("session_thread_id")));
					model.setSessionId(cursor
					        .getString(cursor
					                .getColumnIndex("session_session_id")));
					model.setName(cursor.getString(cursor
					        .getColumnIndex("session_name")));
					model.setContact(getContactsBySessionId(mDatabase,model.getId()+""));
					model.setNewContent(cursor.getString(cursor
					        .getColumnIndex("detail_content")));
					model.setChannel(cursor.getInt(cursor
					        .getColumnIndex("session_channel")));
					model.setNewTime(cursor.getLong(cursor
					        .getColumnIndex("detail_time")));
					model.setSessionClass(cursor.getInt(cursor
					        .getColumnIndex("session_class")));
					model.setLinkPhone(cursor.getString(cursor
					        .getColumnIndex("detail_who")));// 消息创建人
					model.setDetailId(cursor.getString(cursor
					        .getColumnIndex("detail_id")));
					sessionList.add(model);
                // The map's keys collect the distinct session ids for the second query; the values
                // are unused.
                sessionMap.put(model.getId()+"", "");
				}
			}
            // Orders hits by the matching message's time, newest first. Ties keep the query order
            // because the sort is stable.
            Collections.sort(sessionList, new Comparator<SearchMsgSessionModel>() {
                @Override
                public int compare(SearchMsgSessionModel arg0,
                        SearchMsgSessionModel arg1) {
                    if(arg0.getNewTime()==arg1.getNewTime()) {
                        return 0;
                    }
                    if(arg0.getNewTime()>arg1.getNewTime()) {
                        return -1;
                    }
                    return 1;
                }
            });
                  //拼接sessionIds=(sessionid1,sessionid2,sessionid3,...,sessionidn)
                  String tmpkey = null;
                  // One placeholder is written per distinct session. The same key set is turned
                  // into the argument array, so two sessions give "?,?" and two arguments. No
                  // sessions gives an empty list inside in().
                  StringBuffer sids = new StringBuffer();
                  Iterator it = sessionMap.keySet().iterator();
                  while (it.hasNext()) {
                      tmpkey = (String) it.next();
                      sids.append("?,");
                  }
                  String sessionIds;
                  if (sids.length() > 0) {
                      sessionIds = sids.substring(0, sids.length() - 1);
                  }
                  else {
                      sessionIds = sids.substring(0, 0);
                  }
                  //第二次查询关键字命中的会话对应的联系人表信息
                  contactsCursor = mDatabase.rawQuery("select contacts_session_id,contacts_address,contacts_name " +
                          "from tb_message_contacts where contacts_session_id in("+sessionIds+")", sessionMap.keySet().toArray(new String[0]));
                  String[] names = contactsCursor.getColumnNames();

                  StringBuffer sb = new StringBuffer();
                  Log.i("","==========tb_message_contacts-columnSzie=：" + names.length + "\n\r");
                  Map<String, String> cacheMap = new HashMap<String, String>();
                  if (null != contactsCursor) {
                      while (null != contactsCursor && contactsCursor.moveToNext()) {
                          sb = new StringBuffer();
                          // Indexes member names by session id and address joined with "_". For
                          // example, session "s1" with address "1001" is stored under the key
                          // "s1_1001".
                          cacheMap.put(contactsCursor.getString(0)+"_"+contactsCursor.getString(1),contactsCursor.getString(2));
                          for (String s : names) {
                              sb.append(s + "=" + contactsCursor.getString(contactsCursor.getColumnIndex(s)) + ",");
                          }
                          Log.i("","==========tb_message_contacts\uff1a" +sb.toString() + "\n\r" );
                      }
                  }
                  MessageSessionModel message = null;
                  for (int i = 0; i < sessionList.size(); i++) {
                      message = (MessageSessionModel)sessionList.get(i);
                      SearchMsgSessionModel sm = (SearchMsgSessionModel)message;
                      // Chooses the snippet prefix. If the sender is a member of that session, the
                      // prefix is their name with a full-width colon. If not, and the sender
                      // equals currentUser, a fixed self label is used. Otherwise there is no
                      // prefix. The cast works because every item added above is a
                      // SearchMsgSessionModel.
                      String ok = cacheMap.get(message.getId()+"_"+sm.getLinkPhone());
                      String phoneNum =(ok == null) ? "":ok+"：";
                      if ("".equals(phoneNum) && currentUser != null) {
                          if(currentUser.equals(sm.getLinkPhone())){
                              phoneNum = "我：";
                          }
                      }
                      message.setNewContent(phoneNum + message.getNewContent());
                  }
			

        } catch (Exception e) {
        	// Any exception in either query or in the prefix loop ends the search early and
        	// returns the entries built so far, which may lack prefixes.
        	Log.e("",e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (contactsCursor != null) {
                contactsCursor.close();
            }
            MsgDbDao.closeDatabase();
        }
        return sessionList;
    }
    
    /**
     * Stores a new session_sound for the session with this local _id and returns the number of
     * rows updated, 0 for an unknown id.
     */
    public int updateGroupSoundByGroupID(String gid,int soundValue)
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("session_sound", soundValue);
        int result = mDatabase.update("tb_message_session", values, "_id=? ", new String[]
                { gid });
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Stores a new session_vibrate for the session with this local _id and returns the number of
     * rows updated.
     */
    public int updateGroupVibrateByGroupID(String gid,int vibrateValue)
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("session_vibrate", vibrateValue);
        int result = mDatabase.update("tb_message_session", values, "_id=? ", new String[]
                { gid });
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Overwrites detail_media_content on every row with this external message id and returns how
     * many rows changed.
     */
    public int updateMediaContentByMessageId(String mediaContent,String messageId){
    	SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("detail_media_content", mediaContent);
        int result = mDatabase.update("tb_message_detail", values, "detail_message_id=?", new String[]
                { messageId });
        MsgDbDao.closeDatabase();
		return result;
    }
    
    /**
     * Updates one row chosen by the local detailId with its message id, time and status, plus
     * media columns that depend on the category. It returns the number of rows changed.
     */
    public int updateMediaResourceByMessageId(String messageId,int category,String mediaResource,Long time,String mediaContent,int sendStatus,String detailId){
    	int result=-1;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        // Categories 1 and 5 write both the media resource and the media content. Categories 3, 4
        // and 6 write the content only. Category 0 and any unlisted value write neither.
        switch (category) {
			case 0:
				
				break;
			case 1:
				values.put("detail_media_resource", mediaResource);
		    	values.put("detail_media_content", mediaContent);
				break;
			case 3:
				values.put("detail_media_content", mediaContent);
				break;
			case 4:
				values.put("detail_media_content", mediaContent);
				break;
			case 5:
				values.put("detail_media_resource", mediaResource);
		    	values.put("detail_media_content", mediaContent);
				break;
			case 6:
				values.put("detail_media_content", mediaContent);
				break;
			default:
				break;
		}
        // These three columns are written for every category, so a category 0 call still replaces
        // the message id, time and status.
        values.put("detail_message_id", messageId);
        values.put("detail_time", time);
        values.put("detail_status", sendStatus);
    	 result = mDatabase.update("tb_message_detail", values,
         "detail_id=?", new String[] { detailId });
    	MsgDbDao.closeDatabase();
		return result;
    }

    /**
     * Overwrites detail_media_resource on every row with this external message id and returns how
     * many rows changed.
     */
    public int updateMediaResourceByMessageId(String mediaResource,String messageId){
    	SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("detail_media_resource", mediaResource);
        int result = mDatabase.update("tb_message_detail", values, "detail_message_id=?", new String[]
                { messageId });
        MsgDbDao.closeDatabase();
		return result;
    }
    
    /**
     * Sets detail_message_id to the given number on every message whose sender equals the address,
     * across all sessions.
     */
    public int updateMessageIdByAddress(String address, int messageId)
    {
        
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("detail_message_id", messageId);
        int result = mDatabase.update("tb_message_detail", values, "detail_who=?", new String[]
                { address });
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Sets detail_read to 1 on every row of the session regardless of detail_type, and returns how
     * many rows changed.
     */
    public int updateMessageReadStatus(String groupId) {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put(
                "detail_read", 1);

    int result = mDatabase.update("tb_message_detail", values, "detail_session_id=?", new String[]
        { groupId });
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Writes the receipt value on every row with this external message id. The receipt queries
     * above select rows by the values -1, 0 and 1.
     */
    public int updateMessageReceiptByMessageId(String messageId,int receipt) {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
		ContentValues values = new ContentValues();
		values.put("detail_receipt", receipt);
		int result = mDatabase.update("tb_message_detail", values,
		        "detail_message_id=?", new String[] { messageId });
		MsgDbDao.closeDatabase();
		return result;
	}
    
    /**
     * In one session, changes every row with status 0 to -1. This is the per-session form of
     * initInSendingMsgStatus, without the detail_type condition.
     */
    public int updateMessageSendStatus(String groupId)
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("detail_status",
                -1);
        int result = mDatabase.update("tb_message_detail", values, "detail_session_id=? AND detail_status=0", new String[]
                { groupId });
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Updates the status and external message id of the row with this local id. When time is
     * positive, it also moves the message to that time and updates the session's session_new_time
     * first. A time of 0 or less changes only the status and message id.
     */
    public int updateMessageStatusById(String sessionId,String id, int status,String messageId,long time) {
        int result = -1;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("detail_status", status);
        values.put("detail_message_id", messageId);
        if(time>0) {
        	values.put("detail_time", time);
        	updateSessionListTimeBySessionId(mDatabase, sessionId, time);
        }
        result = mDatabase.update("tb_message_detail", values, "detail_id = ?",
                new String[] { id + "" });
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * The status only moves upward. A new status of 2 updates rows with this message id whose
     * status is 0 or 1, and rows already at 2 or higher stay as they are.
     */
    public int updateMessageStatusByMessageId(String messageId, int messageStatus) {
        int result = -1;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("detail_status", messageStatus);
        result = mDatabase.update("tb_message_detail",
                values, "detail_message_id= ? AND detail_status"
                +" < "+messageStatus,
                new String[] { messageId });
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Updates rows of the session at that time whose status is strictly between -1 and the new
     * value. A new status of 2 changes rows at 0 or 1, while rows at -1 or at 2 and above stay as
     * they are.
     */
    public int updateMessageStatusByTime(String sessionId, String time, int messageStatus) {
        int result = -1;
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("detail_status", messageStatus);
        result = mDatabase.update("tb_message_detail",
                values,
                "detail_time=? AND detail_session_id"
                +"=? AND -1 < detail_status AND detail_status < "+messageStatus,
                new String[] { time, sessionId });
        MsgDbDao.closeDatabase();
        return result;
    }

    /**
     * messageId is used as a session's local _id. The external session id is written only when
     * that session has none yet. The method returns 0 when one is already set, and also when no
     * session has that _id, because the update then matches nothing.
     */
    public int updateSessionIdById(String sessionId,String messageId) {
        int res = 0;
        String session = getSessionIdByMessageId(messageId);
        Log.i("DevTag", "update test");
        if (TextUtils.isEmpty(session)) {
            Log.i("DevTag", "update test2");
            SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
            ContentValues values = new ContentValues();
            values.put("session_session_id", sessionId);
            res = mDatabase.update("tb_message_session", values,
                    "_id=?", new String[] { messageId });
            MsgDbDao.closeDatabase();
        }
        return res;
    }
    
    /**
     * Sets the session's preview text and time through the caller's handle, without opening or
     * closing it. insertMessageSingle calls it while its own handle is open.
     */
    public int updateSessionListBySessionId(SQLiteDatabase mDatabase,String groupId,long newTime,String newContent)
    {
        ContentValues values = new ContentValues();
        values.put("session_new_content",
                newContent);
        values.put("session_new_time", newTime);

        return mDatabase.update("tb_message_session", values, "_id=? ", new String[]
                { groupId });
    }

    /**
     * Builds the preview with the same category mapping as insertMessageSingle, then prefixes the
     * sender name and ":" only when the name is non-empty. The session is updated on this method's
     * own open/close pair. It returns -1 if the handle is not open.
     */
    public int updateSessionListBySessionId(MessageModel msg,String senderName)
    {
    	int result = -1;
    	String content = "";
        switch (msg.getCategory()){
    	case 0:
    		content = msg.getContent();
    		break;
    	case 1:
    		content = "[图片]";
    		break;
    	case 3:
    		content = "[语音]";
    		break;
    	case 4:
    		content="[视频]";
    		break;
    	case 5:
    		content = "[文件]";
    		break;
    	case 6:
    		content = "[地图]";
    		break;
    	}
    	if(!TextUtils.isEmpty(senderName)){
    		content = senderName+":"+content;
    	}
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        if (mDatabase.isOpen())
        {
            ContentValues values = new ContentValues();
            values.put("session_new_content", content);
            values.put("session_new_time", msg.getTime());

            result = mDatabase.update("tb_message_session", values, "_id=? ", new String[]
                    { msg.getSessionId() + "" });
        }
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Sets only session_new_time through the caller's handle. updateMessageStatusById calls it
     * before updating the message row.
     */
    public int updateSessionListTimeBySessionId(SQLiteDatabase mDatabase,String groupId,long newTime)
    {
        ContentValues values = new ContentValues();
        values.put("session_new_time", newTime);
        return mDatabase.update("tb_message_session", values, "_id=? ", new String[]
                { groupId });
    }
    
    /**
     * Renames the session with this local _id and returns the number of rows updated.
     */
    public int updateSessionNameByGroupID(String sessionid, String sessionName)
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("session_name", sessionName);
        int result = mDatabase.update("tb_message_session", values, "_id=? ", new String[]
                { sessionid });
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Has no where clause, so every message row in the table is marked with detail_voice_read 1.
     */
    public int updateVoiceReadStatus()
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("detail_voice_read",
                1);
        int result = mDatabase.update("tb_message_detail", values, null, null);
        MsgDbDao.closeDatabase();
        return result;
    }
    
    /**
     * Sets detail_voice_read to 1 on the rows with this external message id and returns how many
     * changed.
     */
    public int updateVoiceReadTypeByMessageId(String messageId)
    {
        SQLiteDatabase mDatabase = MsgDbDao.openDatabase();
        ContentValues values = new ContentValues();
        values.put("detail_voice_read",
                1);
        int result = mDatabase.update("tb_message_detail", values, "detail_message_id=?", new String[]
                { messageId });
        MsgDbDao.closeDatabase();
        return result;
    }
    
}
