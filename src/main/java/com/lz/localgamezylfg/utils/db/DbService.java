/*
 * Stores and reads per-day records in one SQLite table, keyed by the user id from
 * SharedPreferencesUtil, a type string and the current date. A single shared instance hands out
 * the database through getWriteDatabase, which opens it on the first outstanding use. Each of the
 * three data methods releases that use through dbclose in its finally block, and dbclose closes
 * the database when the count returns to zero. Each operation runs in its own transaction, so a
 * failed write is rolled back and exceptions inside it are printed rather than thrown.
 */
package com.lz.localgamezylfg.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DbService {

	private  SQLiteDatabase mDatabase;
	private SqlLiteHelper mSql;
	private AtomicInteger mOpenCounter = new AtomicInteger();

	private static DbService instance;

	public static DbService getInstance() {
		if (instance == null) {
			instance = new DbService();
		}
		return instance;
	}

	private DbService() {

	}

	/**
	 * Adds one row for the current user with today's date as yyyy-MM-dd in the default time zone,
	 * so rows for the same type accumulate rather than replace each other.
	 */
	public void insertWDCJ(Context context, String mtype, long count) {
		SQLiteDatabase db = getWriteDatabase(context);
		db.beginTransaction();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String today = sdf.format(new Date());
			ContentValues value = new ContentValues();
			value.put("uid", SharedPreferencesUtil.getInstance(context).getUserid());
			value.put("mtype", mtype);
			value.put("itime", count);
			value.put("day", today);
			db.insert(SqlLiteHelper.TABLE_DAY_WDCJ, null, value);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			dbclose(null);
		}
	}

	/**
	 * Returns every itime stored today for the current user and this type, in cursor order; an
	 * empty list means no rows or an error before any row was read.
	 */
	public List<Long> queryWDCJById(Context context,String mtype) {
		List<Long> itimes = new ArrayList<>();
		SQLiteDatabase db = getWriteDatabase(context);
		Cursor cursor = null;
		db.beginTransaction();

		try {
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String today = sdf.format(new Date());
			
			cursor = db.rawQuery("select * from " + SqlLiteHelper.TABLE_DAY_WDCJ+ " where uid="+SharedPreferencesUtil.getInstance(context).getUserid()+ " and mtype=? and day='"+today+"'", new String[]{String.valueOf(mtype)});
			// Leaves the cursor before the first row so the loop below starts at row 0.
			cursor.move(-1);
			while (cursor.moveToNext()) {
				int cindex = cursor.getColumnIndex("itime");
				if (cindex >= 0) {
					// A value that does not parse as a long throws, ends the loop, and leaves only
					// the rows read so far in the result.
					itimes.add(Long.parseLong(cursor.getString(cindex)));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			dbclose(cursor);
		}
		return itimes;
	}
	
	
	/**
	 * 清空表
	 * 
	 * @param context
	 */
	public void clearTable(Context context) {
		SQLiteDatabase db = getWriteDatabase(context);
		db.beginTransaction();
		try {
			// Removes all rows for every user and day, not only today's.
			db.execSQL("DELETE FROM " + SqlLiteHelper.TABLE_DAY_WDCJ);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			dbclose(null);
		}
	}

	private synchronized SQLiteDatabase getWriteDatabase(Context context) {
		if (mSql == null) {
			mSql = new SqlLiteHelper(context);
		}

		// Only the use that raises the count from 0 to 1 opens the database; later callers share
		// the same handle until dbclose brings the count back to 0.
		if (mOpenCounter.incrementAndGet() == 1) {
			mDatabase = mSql.getWritableDatabase();
		}

		return mDatabase;
	}

	/**
	 * Releases one use and closes the given cursor. The database is closed only when this was the
	 * last open use.
	 */
	private synchronized void dbclose(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		if (mOpenCounter.decrementAndGet() == 0) {
			if (mDatabase != null) {
				mDatabase.close();
			}
		}
	}
}
