/*
 * Opens or creates one SQLite chat database per user; on first creation it runs UserRecentDB's
 * create statement.
 */
package com.solnoro.app.MicroCity.Dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天数据库：name 为库文件名或绝对路径（每个登录用户一个库）。
 * 建库时建最近联系人表 recent；每个聊天对象的消息表 _用户ID 由 UserMessageDB.CreateTable 按需建立。
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, and onUpgrade does
	 * nothing.
	 */
	private static final int VERSION = 1;

	public DBHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserRecentDB.strCreateSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第 1 版，无需升级
	}
}
