/*
 * Keeps per-user local data in one SQLite database with three tables: messages, collected items
 * stored as JSON, and an integer progress per video URL. Each data method first opens the shared
 * database field lazily through getWritableDatabase and reuses it until closeDatabase closes it
 * and clears the field, after which the next call reopens it. Every query and write filters or
 * tags rows by userCode. Errors are caught inside each method and printed; reads then return null
 * or 0, and writes are skipped.
 */
package com.dranevex.xzbx.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.MessageBean;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.util.ArrayList;

public class MessageDbHelper extends SQLiteOpenHelper {
    /**
     * Name of the database file SQLiteOpenHelper opens or creates for the given context.
     */
    private static String DB_NAME = "message.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database the next
     * time it opens, which here wipes all three tables; a device still holding a version 1 file
     * goes through that path.
     */
    private static final int VERSION = 2;
    /**
     * Shared connection reused by every data method; it is null until first use and reset to null
     * by closeDatabase.
     */
    SQLiteDatabase database = null;

    public MessageDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table declares no key; the code treats userCode plus messageId as a message's
        // identity. flag holds a string that the mark methods set to "1", and getMessages sorts on
        // time.
        sqLiteDatabase.execSQL("create table Tab_MEESAGEV(type TEXT,code TEXT,h5Url TEXT,content TEXT,messageId TEXT,title TEXT,time long,userCode TEXT,flag TEXT)");
        // Each row stores a whole collected item as JSON, which getCollections reads back as
        // CommodityBean; saveCollection never fills time.
        sqLiteDatabase.execSQL("create table Tab_SHOUCANG(id TEXT,json TEXT,userCode TEXT,time long)");
        // Holds one progress integer per userCode and url pair, kept unique by saveVideoProgress
        // deleting before it inserts.
        sqLiteDatabase.execSQL("create table Tab_VEDIO(url TEXT,userCode TEXT,pro int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Returns without touching the tables when the new version is not higher than the stored
        // one.
        if (i1 <= i) {
            return;
        }
        // Dropping and recreating discards all stored messages, collections and video progress
        // rather than migrating them.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Tab_MEESAGEV");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Tab_SHOUCANG");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Tab_VEDIO");
        // Recreates the three tables, empty, with the current schema.
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns the user's messages newest first by time, an empty list when none match, or null
     * when any step throws.
     */
    public ArrayList<MessageBean> getMessages(String userId) {
        try {
            // Reopens the connection when closeDatabase or another close left it unusable; on the
            // first open, getWritableDatabase also runs onCreate or onUpgrade.
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            ArrayList<MessageBean> list = new ArrayList<>();
            Cursor cursor = database.rawQuery("select * from Tab_MEESAGEV  where userCode=? order by time desc", new String[]{userId});
            while (cursor.moveToNext()) {
                MessageBean bean = new MessageBean();
                bean.setUserCode(cursor.getString(cursor.getColumnIndex("userCode")));
                bean.setType(cursor.getString(cursor.getColumnIndex("type")));
                bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                bean.setH5Url(cursor.getString(cursor.getColumnIndex("h5Url")));
                bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                bean.setMessageId(cursor.getString(cursor.getColumnIndex("messageId")));
                bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                // time is read as a long, matching the numeric value saveMessage stores.
                bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                bean.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                list.add(bean);
            }
            if (cursor != null)
                cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts the user's rows whose flag equals the given string exactly, so passing "1" counts
     * rows set by markMessageRead or its bulk variants; returns 0 on any exception.
     */
    public int countMessagesByFlag(String userCode, String flag) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("select count(*) from Tab_MEESAGEV where userCode=? and flag=?", new String[]{userCode, flag});
            int unreadCount = 0;
            // count(*) always yields exactly one row, so this loop reads the count once.
            while (cursor.moveToNext()) {
                unreadCount = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            return unreadCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns how many rows share this user and messageId; saveMessage treats any value above 0 as
     * already stored.
     */
    public int countMessagesById(String userCode, String id) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("select count(*) from Tab_MEESAGEV where userCode=? and messageId=?", new String[]{userCode, id});
            int exists = 0;
            while (cursor.moveToNext()) {
                exists = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores a message with one of three outcomes. If flag is "1", rows with the same messageId
     * and userCode are deleted and a fresh row is inserted. Otherwise, if such a row exists,
     * updateMessage overwrites its content fields and the method returns; if none exists, a new
     * row is inserted. A null flag throws NullPointerException inside the try, so nothing is
     * written.
     */
    public void saveMessage(MessageBean info) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            if (info.getFlag().equals("1")) {// 清除数据
                // This path replaces any earlier row in full, flag included, because the insert
                // below follows the delete.
                database.delete("Tab_MEESAGEV", "messageId=? and userCode=?", new String[]{info.getMessageId(), info.getUserCode()});
            } else {
                // Example: a stored row with flag "1" that is saved again with flag "0" reaches
                // updateMessage, which does not write flag, so the row keeps "1".
                if (countMessagesById(info.getUserCode(), info.getMessageId()) > 0) {
                    updateMessage(info);
                    return;
                }
            }
            // Reached both after the flag "1" delete and when no matching row exists.
            ContentValues values = new ContentValues();
            values.put("userCode", info.getUserCode());
            values.put("type", info.getType());
            values.put("code", info.getCode());
            values.put("h5Url", info.getH5Url());
            values.put("content", info.getContent());
            values.put("messageId", info.getMessageId());
            values.put("title", info.getTitle());
            values.put("time", info.getTime());
            values.put("flag", info.getFlag());
            database.insert("Tab_MEESAGEV", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets flag to "1" on every row for this user and messageId; nothing changes when no row
     * matches.
     */
    public void markMessageRead(String userCode, String messageId) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            ContentValues values = new ContentValues();
            values.put("flag", "1");
            database.update("Tab_MEESAGEV", values, "userCode=? and messageId=?", new String[]{userCode, messageId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites type, code, h5Url, content, title and time of the matching rows; flag, userCode
     * and messageId keep their stored values.
     */
    public void updateMessage(MessageBean info) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            ContentValues values = new ContentValues();
            values.put("type", info.getType());
            values.put("code", info.getCode());
            values.put("h5Url", info.getH5Url());
            values.put("content", info.getContent());
            values.put("title", info.getTitle());
            values.put("time", info.getTime());
            database.update("Tab_MEESAGEV", values, "userCode=? and messageId=?", new String[]{info.getUserCode(), info.getMessageId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets flag to "1" on all of the user's rows of one type.
     */
    public void markMessagesReadByType(String userCode, String type) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            ContentValues values = new ContentValues();
            values.put("flag", "1");
            database.update("Tab_MEESAGEV", values, "userCode=? and type=?", new String[]{userCode, type});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets flag to "1" on every row of the user, whatever its type.
     */
    public void markAllMessagesRead(String userCode) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            ContentValues values = new ContentValues();
            values.put("flag", "1");
            database.update("Tab_MEESAGEV", values, "userCode=?", new String[]{userCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only message rows; the user's collections and video progress stay.
     */
    public void deleteMessagesByUser(String userCode) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            database.delete("Tab_MEESAGEV", "userCode=?", new String[]{userCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one message of one user; other users' rows with the same messageId stay.
     */
    public void deleteMessage(String userCode, String messageId) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            database.delete("Tab_MEESAGEV", "userCode=? and messageId=?", new String[]{userCode, messageId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds each collected item by parsing its json column. No order is requested, so the list
     * follows the order in which SQLite returns rows. If JsonUtils.fromJson throws for any row,
     * the whole call returns null rather than a partial list.
     */
    public ArrayList<CommodityBean> getCollections(String userCode) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            ArrayList<CommodityBean> list = new ArrayList<>();
            Cursor cursor = database.rawQuery("select * from Tab_SHOUCANG  where userCode=?", new String[]{userCode});
            while (cursor.moveToNext()) {
                list.add(JsonUtils.fromJson(cursor.getString(cursor.getColumnIndex("json")), CommodityBean.class));
            }
            if (cursor != null)
                cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the number of rows for this user and item id, so a value above 0 means the item is
     * collected; returns 0 on error too.
     */
    public int countCollections(String userCode, String id) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("select count(*) from Tab_SHOUCANG where userCode=? and id=?", new String[]{userCode, id});
            int exists = 0;
            while (cursor.moveToNext()) {
                exists = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void saveCollection(String userCode, String id, String json) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Deleting first means that saving the same id again replaces the row instead of
            // adding a duplicate, so the table keeps at most one row per id and user.
            database.delete("Tab_SHOUCANG", "id=? and userCode=?", new String[]{id, userCode});
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("userCode", userCode);
            values.put("json", json);
            database.insert("Tab_SHOUCANG", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one collected item, matched by user and id.
     */
    public void deleteCollection(String userCode, String id) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            database.delete("Tab_SHOUCANG", "userCode=? and id=?", new String[]{userCode, id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteCollectionsByUser(String userCode) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            database.delete("Tab_SHOUCANG", "userCode=?", new String[]{userCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored progress for this user and url, or 0 when no row exists or the query
     * throws; if several rows matched, the last one read would win.
     */
    public int getVideoProgress(String userCode, String url) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("select * from Tab_VEDIO  where userCode=? and url=?",
                    new String[]{userCode, url});
            int progress = 0;
            while (cursor.moveToNext()) {
                progress = cursor.getInt(cursor.getColumnIndex("pro"));
            }
            if (cursor != null)
                cursor.close();
            return progress;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void saveVideoProgress(String userCode, String url, int progress) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Uses the same delete-then-insert pattern as saveCollection. Example: saving 30 and
            // then 75 for one url leaves a single row with pro 75.
            database.delete("Tab_VEDIO", "url=? and userCode=?", new String[]{url, userCode});
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("userCode", userCode);
            values.put("pro", progress);
            database.insert("Tab_VEDIO", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteVideoProgress(String userCode, String url) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            database.delete("Tab_VEDIO", "userCode=? and url=?", new String[]{userCode, url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the shared connection and forgets it; a later data call reopens it through
     * getWritableDatabase, so calling this between operations is allowed.
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
