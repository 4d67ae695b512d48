/*
 * Reads and writes feedback data in a local SQLite database reached through DatabaseManager. It
 * holds a per-module timestamp in feed_back_v, feedback posts in feedback_posts and their comments
 * in feedback_comment. Callers share one instance from getInstance. Each public method opens the
 * database, does its work and calls closeDatabase in a finally block, so every call pairs its own
 * open and close. Failures never reach the caller: they are printed, and the method returns its
 * default value or the rows read so far.
 */
package com.rallevel.vxin.moremoulde.feedbackdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.a.cache.DatabaseManager;
import com.callarix.im.sdk.http.util.Base64Helper;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDao
{
    /**
     * Created on the first getInstance call and then kept. Every later call uses the Context
     * passed that first time, and contexts passed afterwards are ignored.
     */
    private static FeedbackDao instance = null;
    private Context context;

    private FeedbackDao(Context context)
    {
        this.context = context;
    }

    /**
     * Makes the same call as openDatabase. executeBatch uses this one, and it is likewise paired
     * with closeDatabase.
     */
    private synchronized SQLiteDatabase obtainDatabase()
    {
        SQLiteDatabase database = DatabaseManager.getInstance(this.context)
                .openDatabase();
        return database;
    }

    /**
     * Synchronized on the class, so two threads calling at once cannot create two instances.
     */
    public static synchronized FeedbackDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FeedbackDao(context);
        }
        return instance;
    }

    private synchronized SQLiteDatabase openDatabase()
    {
        SQLiteDatabase database = DatabaseManager.getInstance(this.context)
                .openDatabase();
        return database;
    }

    private synchronized void closeDatabase()
    {
        DatabaseManager.getInstance(this.context).closeDatabase();
    }

    /**
     * Returns the datetime string stored for the given module. It returns "0000" when no row
     * matches, or when the query fails before any row is read.
     */
    public String getLastDateTime(String module)
    {
        String dateTime = "0000";
        SQLiteDatabase dbase = null;
        Cursor cursor = null;
        dbase = openDatabase();
        try
        {
            cursor = dbase.rawQuery("select * from feed_back_v where module=?",
                    new String[] { module });
            if ((cursor != null) && (cursor.getCount() > 0))
            {
                // When several rows share the module, each one overwrites dateTime, so the last
                // row the cursor returns wins.
                while (cursor.moveToNext())
                {
                    dateTime = cursor.getString(cursor
                            .getColumnIndex("datetime"));
                }
            }
            else
            {
                dateTime = "0000";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            closeDatabase();
        }
        return dateTime;
    }

    /**
     * Uses update only, which changes an existing row for the module. If the module has no row
     * yet, nothing is stored and getLastDateTime keeps returning "0000".
     */
    public void saveDateTime(String module, String dateTime)
    {
        ContentValues values = new ContentValues();
        values.put("module", module);
        values.put("datetime", dateTime);
        SQLiteDatabase dbase = null;
        dbase = openDatabase();
        try
        {
            dbase.update("feed_back_v", values, "module=?",
                    new String[] { module });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * Runs all SQL strings inside one transaction. A null or empty list returns before the
     * database is opened, so that path needs no closeDatabase call.
     */
    public void executeBatch(List<String> items)
    {
        if ((items == null) || (items.size() == 0))
        {
            return;
        }
        SQLiteDatabase dbase = null;
        dbase = obtainDatabase();
        dbase.beginTransaction();
        try
        {
            for (String item : items)
            {
                // Each statement has its own try, so a failing statement is printed and skipped
                // while the rest still run and commit. For example, with three statements where
                // the second fails, the first and third are kept.
                try
                {

                    if ((item != null) && !"".equals(item))
                    {
                        dbase.execSQL(item);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // Reached even when single statements failed, because their exceptions were caught
            // above. endTransaction in finally commits only if this line ran.
            dbase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            dbase.endTransaction();
            closeDatabase();
        }
    }

    /**
     * Returns FeedbackInfo objects for the given mobile, newest create_time first. Nothing
     * matching gives an empty list; an exception mid-loop still returns the items built before it.
     */
    public List listFeedbacks(String mobile)
    {
        List feedbacks = new ArrayList();
        SQLiteDatabase dbase = null;
        Cursor cursor = null;
        dbase = openDatabase();
        try
        {
            cursor = dbase
                    .rawQuery(
                            "select * from feedback_posts where mobile=? order by create_time desc ",
                            new String[] { mobile });
            if ((cursor == null) || (cursor.getCount() <= 0))
            {
                return feedbacks;
            }
            while (cursor.moveToNext())
            {
                FeedbackInfo info = new FeedbackInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("id")));
                info.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                info.setContent(cursor.getString(cursor
                        .getColumnIndex("mobile")));
                info.setDevice(cursor.getString(cursor.getColumnIndex("title")));
                info.setTime(cursor.getString(cursor
                        .getColumnIndex("post_content")));
                // title and post content are stored Base64-encoded
                info.setDevice(new String(Base64Helper.decode(info.getDevice()),
                        "utf8"));
                // The "utf8" charset name can raise UnsupportedEncodingException. The outer catch
                // handles it, which ends the loop with the rows added so far.
                info.setTime(new String(Base64Helper.decode(info.getTime()),
                        "utf8"));
                info.setVersion(cursor.getString(cursor.getColumnIndex("media")));
                info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                info.setReply(cursor.getString(cursor
                        .getColumnIndex("create_time")));
                feedbacks.add(info);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            closeDatabase();
        }
        return feedbacks;
    }

    /**
     * Returns FeedbackCommentInfo objects for one feedback id, newest create_time first. It has
     * the same empty-list and partial-list behaviour as listFeedbacks.
     */
    public List listComments(String feedbackId)
    {
        List comments = new ArrayList();
        SQLiteDatabase dbase = null;
        Cursor cursor = null;
        dbase = openDatabase();
        try
        {
            cursor = dbase
                    .rawQuery(
                            "select * from feedback_comment where feedback_id=? order by create_time desc ",
                            new String[] { feedbackId });
            if ((cursor == null) || (cursor.getCount() <= 0))
            {

                return comments;
            }
            while (cursor.moveToNext())
            {
                FeedbackCommentInfo info = new FeedbackCommentInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("id")));
                info.setAuthor(cursor.getString(cursor.getColumnIndex("name")));
                info.setStatus(cursor.getString(cursor.getColumnIndex("mobile")));
                info.setReply(cursor.getString(cursor
                        .getColumnIndex("create_time")));
                info.setContent(cursor.getString(cursor
                        .getColumnIndex("cmt_content")));
                // Decodes cmt_content from Base64 as UTF-8 text, replacing the raw value read just
                // above.
                info.setContent(new String(Base64Helper.decode(info
                        .getContent()), "utf8"));
                info.setTime(cursor.getString(cursor.getColumnIndex("media")));
                info.setReply(cursor.getString(cursor
                        .getColumnIndex("create_time")));
                comments.add(info);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            closeDatabase();
        }
        return comments;
    }
}
