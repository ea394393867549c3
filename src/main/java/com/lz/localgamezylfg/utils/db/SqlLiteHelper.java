/*
 * Creates the single table used by DbService in the file wxcs.db; onCreate runs only when that
 * file does not yet exist.
 */
package com.lz.localgamezylfg.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "wxcs.db";
    // 版本更新需要改，增加一个比当前版本高的值就可以。
    private static final int DBVersion = 1;
    
    public static final String TABLE_DAY_WDCJ="table_day_wdcj";
    
    public SqlLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The declared type long gives itime numeric affinity in SQLite.
        db.execSQL("create table if not exists " + TABLE_DAY_WDCJ+"(" +
        		"uid integer default 0, " +
        		"mtype text null, " +
        		"itime long default 0," +
        		"day text null"+
        		");");

    }

    /**
     * Empty, so raising DBVersion leaves an existing table's columns unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
