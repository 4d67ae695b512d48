/*
 * Reads and deletes data in the Android SMS provider and reads phone contacts. init creates a
 * single instance that holds the Context, and getInstance fetches it. The instance also holds a
 * volatile cancelled flag that every cursor loop checks, so setCancelled(true) from another thread
 * stops a running loop early, with whatever rows were gathered so far. Message lists and contacts
 * are returned as lists, while conversation threads are pushed in batches to a Handler as what 301
 * messages.
 */
package com.rallevel.vxin.systemsms.manager;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Telephony;

import com.rallevel.vxin.systemsms.bean.ContactInfo;
import com.rallevel.vxin.systemsms.bean.SmsInfoParcelable;
import com.rallevel.vxin.systemsms.bean.SysMmsSmsThreadBean;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmsManager {
    /**
     * Set once by init; getInstance throws until then.
     */
    private static SmsManager instance;
    private Context context;
    /**
     * lookupAddressById queries this by _id to turn a recipient id into an address.
     */
    private static Uri canonicalAddressUri = Uri.parse("content://mms-sms/canonical-addresses");
    /**
     * No query resets this flag; after setCancelled(true), every later loop stops at once until
     * setCancelled(false) is called.
     */
    private volatile boolean cancelled = false;

    private SmsManager(Context context) {
        this.context = context;
    }

    public static SmsManager getInstance() {
        // Requires init to have run first; otherwise a RuntimeException is thrown.
        if (instance == null) {
            throw new RuntimeException("please first call init(c)");
        }
        return instance;
    }

    /**
     * Returns null when the number fails StringUtils.isNumeric, when no contact matches, or when
     * cancellation stops the loop before a row is read.
     */
    private String lookupContactName(String phoneNumber) {
        String name = null;
        if (StringUtils.isNumeric(phoneNumber)) {
            ContentResolver cr = context.getContentResolver();
            String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
            // Spaces are stripped before matching, and the selection uses "=", so the stored
            // NUMBER must equal the stripped form exactly.
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, new String[]{phoneNumber.replace(" ", "")}, null);
            if (phones != null) {
                // When several rows match, each overwrites name, so the last row's display name
                // wins.
                while (phones.moveToNext() && !cancelled) {
                    name = phones.getString(phones.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }
                phones.close();
            }
        }
        return name;
    }


    /**
     * sortOrder is appended right after the date column, so " asc " gives "date asc ", oldest
     * message first.
     */
    @TargetApi(19)
    private List querySmsForThread(long threadId, String sortOrder) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Telephony.Sms.CONTENT_URI;
        String where = Telephony.Sms.THREAD_ID + " = " + threadId;
        Cursor cursor = cr.query(uri, null, where, null, Telephony.Sms.DATE + sortOrder);
        List<SmsInfoParcelable> smsInfoParcelableList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext() && !cancelled) {
                String address = cursor.getString(cursor.getColumnIndex(Telephony.Sms.ADDRESS));
                String body = cursor.getString(cursor.getColumnIndex(Telephony.Sms.BODY));
                int type = cursor.getInt(cursor.getColumnIndex(Telephony.Sms.TYPE));
                long date = cursor.getLong(cursor.getColumnIndex(Telephony.Sms.DATE));
                int status = cursor.getInt(cursor.getColumnIndex(Telephony.Sms.STATUS));
                int read = cursor.getInt(cursor.getColumnIndex(Telephony.Sms.READ));
                // formatDateTime returns the "MM-dd" and "HH:mm" parts; the date part becomes
                // "MM月dd日" by replacing the dash and adding the suffix.
                String[] str = formatDateTime(date);
                String smsDate = str[0].replace("-", "月") + "日";
                String smsTime = str[1];
                String subject = "";
                SmsInfoParcelable smsInfoParcelable = new SmsInfoParcelable(type, body, address, smsDate, smsTime, read, threadId, subject, status);
                smsInfoParcelableList.add(smsInfoParcelable);
            }
            cursor.close();
            return smsInfoParcelableList;
        }
        // With a null cursor, the list comes back empty.
        return smsInfoParcelableList;
    }

    /**
     * Rows reach the caller only through handler messages, not through the return value.
     */
    @TargetApi(19)
    private List queryThreadsAsync(String sortOrder, Handler handler) {
        // Adds simple=true to the threads URI; the loop then reads the message_count,
        // recipient_ids, snippet, date and read columns.
        Uri uri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, sortOrder);
        List<SysMmsSmsThreadBean> list = new ArrayList<>();
        int i = 0;
        if (cursor != null) {
            while (cursor.moveToNext() && !cancelled) {
                i++;
                long threadId = cursor.getLong(cursor.getColumnIndex(Telephony.Threads._ID));
                int messageCount = cursor.getInt(cursor.getColumnIndex("message_count"));
                long recipientIds = cursor.getLong(cursor.getColumnIndex("recipient_ids"));
                String snippet = cursor.getString(cursor.getColumnIndex("snippet"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                // The thread's read column goes into the bean's read field through the
                // constructor.
                int status = (int) cursor.getLong(cursor.getColumnIndex("read"));

                String[] str = formatDateTime(date);
                String date2Str = DateUtil.dateFormat(Long.valueOf(date), " yyyy/MM/dd");
                String currentDate = DateUtil.getFormatDate(" yyyy/MM/dd");
                // Both dates are first formatted as " yyyy/MM/dd" strings, and then
                // DateUtil.getDiffDays compares them.
                long days = DateUtil.getDiffDays(date2Str, currentDate);
                String smsDate = str[1];
                // Example: a value of 1 shows "昨天" and 2 shows "前天"; 5 shows the "MM-dd" part, and
                // 0 keeps the "HH:mm" time.
                if (days == 1) {
                    smsDate = "昨天";
                } else if (days == 2) {
                    smsDate = "前天";
                } else if (days > 2) {
                    smsDate = str[0];
                }
                // Each thread row costs one canonical-address query plus a contact lookup.
                String address = lookupAddressById(recipientIds);
                list.add(new SysMmsSmsThreadBean(threadId, recipientIds, messageCount, status, snippet, address, smsDate));
                // hand the threads read so far to the handler every 20 rows
                if (i % 20 == 0) {
                    // A copy of all rows so far is sent each time, not only the new rows. For
                    // 45 rows, messages go out at 20, 40, and then a final one with all 45.
                    sendPartialResult(handler, new ArrayList<SysMmsSmsThreadBean>(list));
                }
            }
            // This message is sent after the loop even when it was cancelled, and it carries the
            // list itself rather than a copy. With exactly 40 rows, it repeats the 40-row batch
            // already sent. No message goes out when the cursor is null.
            sendPartialResult(handler, (ArrayList<SysMmsSmsThreadBean>) list);
            cursor.close();
        }
        return null;
    }

    /**
     * Only the first call creates the instance; later calls keep the first Context.
     */
    public static void init(Context c) {
        if (instance == null) {
            instance = new SmsManager(c);
        }
    }

    /**
     * Receivers match what 301 and read the list from the message's Bundle under the key "sms".
     */
    private void sendPartialResult(Handler mHandler, ArrayList<SysMmsSmsThreadBean> partialResult) {
        Message msg = new Message();
        Bundle b = new Bundle();
        msg.what = 301;
        b.putParcelableArrayList("sms", partialResult);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    /**
     * Returns "" when the cursor is null or has no row for the id. Otherwise it returns the string
     * at column index 1, or the contact name instead when lookupContactName finds one.
     */
    private String lookupAddressById(long id) {
        String address = "";
        Cursor cursor = context.getContentResolver().query(canonicalAddressUri, null, "_id = " + id, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                address = cursor.getString(1);
                String name = lookupContactName(address);
                if (name != null) {
                    address = name;
                }
            }
            cursor.close();
        }
        return address;
    }

    /**
     * New formatters are built on every call and use the default time zone and locale.
     */
    private final String[] formatDateTime(long timeMillis) {
        Date date = new Date(timeMillis);
        final SimpleDateFormat format1 = new SimpleDateFormat("MM-dd");
        final SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        return new String[]{format1.format(date), format2.format(date)};
    }

    public List getSmsByThreadId(long threadId) {
        return querySmsForThread(threadId, " asc ");
    }

    public List getThreads(Handler handler) {
        return queryThreadsAsync("date desc", handler);
    }

    @TargetApi(19)
    public List getLastSmsInThread(Long onlyThreadId) {
        List<SmsInfoParcelable> smsInfoParcelableList = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Uri uri = Telephony.Sms.CONTENT_URI;
        String offset = "date desc" + " LIMIT 1";
        Cursor cursor = cr.query(uri, null, Telephony.Sms.THREAD_ID + " = ?", new String[]{String.valueOf(onlyThreadId)}, offset);
        if (cursor != null) {
            while (cursor.moveToNext() && !cancelled) {
                SmsInfoParcelable smsInfoParcelable = new SmsInfoParcelable();
                long threadId = cursor.getLong(cursor.getColumnIndex(Telephony.Sms.THREAD_ID));
                // Rows from another thread are skipped. Only date, time, address, body, type and
                // status are set, so read and threadId stay 0 and subject stays null.
                if (Long.valueOf(threadId).equals(onlyThreadId)) {
                    String address = cursor.getString(cursor.getColumnIndex(Telephony.Sms.ADDRESS));
                    String body = cursor.getString(cursor.getColumnIndex(Telephony.Sms.BODY));
                    int type = cursor.getInt(cursor.getColumnIndex(Telephony.Sms.TYPE));
                    long date = cursor.getLong(cursor.getColumnIndex(Telephony.Sms.DATE));
                    int status = cursor.getInt(cursor.getColumnIndex(Telephony.Sms.STATUS));
                    String[] str = formatDateTime(date);
                    smsInfoParcelable.setDate(str[0].replace("-", "月") + "日");
                    smsInfoParcelable.setTime(str[1]);
                    smsInfoParcelable.setAddress(address);
                    smsInfoParcelable.setBody(body);
                    smsInfoParcelable.setType(type);
                    smsInfoParcelable.setStatus(status);
                    smsInfoParcelableList.add(smsInfoParcelable);
                }
            }
            cursor.close();
            return smsInfoParcelableList;
        }
        return smsInfoParcelableList;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Returns every phone row whose number passes StringUtils.isNumeric, in provider order; a
     * contact with several numbers yields several entries.
     */
    public ArrayList getContacts() {
        ArrayList<ContactInfo> contactInfos = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Cursor pCur = cr.query(uri, null, null, null, null);
        if (pCur != null) {
            while (pCur.moveToNext() && !cancelled) {
                ContactInfo contactInfo = new ContactInfo();
                String number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (StringUtils.isNumeric(number)) {
                    String name = pCur.getString(pCur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    contactInfo.setName(name);
                    contactInfo.setNumber(number);
                    contactInfos.add(contactInfo);
                }
            }
            pCur.close();
        }
        return contactInfos;
    }

    /**
     * LIMIT 1 keeps this to the newest thread, so the count never reaches 20 and only the final
     * handler message is sent.
     */
    public List getLatestThread(Handler handler) {
        return queryThreadsAsync("date desc  LIMIT 1", handler);
    }

    @TargetApi(19)
    public void deleteSmsByThreadId(long threadId) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Telephony.Sms.CONTENT_URI;
        String where = Telephony.Sms.THREAD_ID + " = " + threadId;
        cr.delete(uri, where, null);
    }
}
