/*
 * Buffers statistics events in a separate SQLite database with one table. saveStatistics appends
 * rows, getStatistics reads all rows newest first, and deleteStatisticsBefore prunes them by
 * timestamp; all three share the lazily opened database field, which closeDatabase closes and
 * clears. Errors are caught and printed, and getStatistics then returns null.
 */
package com.dranevex.xzbx.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranevex.xzbx.bean.StatisticsBean;

import java.util.ArrayList;

public class StatisticsDbHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "statistics.db";
    /**
     * Still the first version, so onUpgrade does not run yet.
     */
    private static final int VERSION = 1;
    SQLiteDatabase database = null;

    public StatisticsDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // times is the only numeric column; saveStatistics converts the bean's string time to a
        // long so that sorting and pruning compare numbers.
        sqLiteDatabase.execSQL("create table Tab_STATISTICS(userCode TEXT,processId TEXT,page TEXT,during TEXT,times long,action TEXT,value TEXT,actionName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        if (i1 <= i) {
            return;
        }
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Tab_STATISTICS");
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns rows of every user sorted by times descending, or null if any step throws.
     */
    public ArrayList<StatisticsBean> getStatistics() {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            ArrayList<StatisticsBean> list = new ArrayList<>();
            Cursor cursor = database.rawQuery("select * from Tab_STATISTICS  order by times desc", null);
            while (cursor.moveToNext()) {
                StatisticsBean bean = new StatisticsBean();
                bean.setUserCode(cursor.getString(cursor.getColumnIndex("userCode")));
                bean.setProcessId(cursor.getString(cursor.getColumnIndex("processId")));
                bean.setPage(cursor.getString(cursor.getColumnIndex("page")));
                bean.setDuring(cursor.getString(cursor.getColumnIndex("during")));
                // Converts the stored long back to the bean's String form, for example 12345
                // becomes "12345".
                bean.setTimes(cursor.getLong(cursor.getColumnIndex("times")) + "");
                bean.setAction(cursor.getString(cursor.getColumnIndex("action")));
                bean.setValue(cursor.getString(cursor.getColumnIndex("value")));
                bean.setActionName(cursor.getString(cursor.getColumnIndex("actionName")));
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
     * Appends one row with no duplicate check.
     */
    public void saveStatistics(StatisticsBean info) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            ContentValues values = new ContentValues();
            values.put("userCode", info.getUserCode());
            values.put("processId", info.getProcessId());
            values.put("page", info.getPage());
            values.put("during", info.getDuring());
            // Long.parseLong throws NumberFormatException for a null, empty or non-numeric times;
            // the catch prints it and the row is not inserted.
            values.put("times", Long.parseLong(info.getTimes()));
            values.put("action", info.getAction());
            values.put("value", info.getValue());
            values.put("actionName", info.getActionName());
            database.insert("Tab_STATISTICS", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes rows whose times is less than or equal to the argument, across all users. Example:
     * with rows at 100, 200 and 300, passing 200 leaves only the row at 300.
     */
    public void deleteStatisticsBefore(long time) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            database.execSQL("delete from Tab_STATISTICS where times<='" + time + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the shared connection and clears the field so the next data call reopens it.
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
