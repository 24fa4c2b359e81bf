/*
 * Keeps a per-user list of recent chat contacts in a SQLite table named recent, one row per other
 * user with avatar, name, remark name, last message, unread count and time. The constructor picks
 * the database file from the logged-in user name, opens it through DBHelper and ensures the table
 * exists, so it must run before any other call. saveRecent inserts or updates by userId with the
 * help of isExist, upDataUserName and delRecent change single contacts, and getRecentList reads
 * all rows back as sorted RecentItem objects. saveRecent, upDataUserName, getRecentList and
 * delRecent each fetch the writable database from dbHelper, close it in finally and swallow
 * exceptions.
 */
package com.solnoro.app.MicroCity.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.entity.RecentItem;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;

public class UserRecentDB {

	/**
	 * Directory created under the external storage root to hold the database file when that root
	 * is writable.
	 */
	public static final String APP_DIR_MAIN = "HappyHuData";
	private SQLiteDatabase db;
	private DBHelper dbHelper;
	private String DbLogTag = "DbLogTag";
	private Context mContext;

	private static final String RECENT_TABLE_NAME = "recent";
	public static final String strCreateSql = "CREATE TABLE IF NOT EXISTS recent ("
			+ "id integer primary key autoincrement,"
			+ "userId varchar(50)," // 聊天另外的用户ID
			+ "headImg varchar(50)," // 聊天另外的用户头像地址
			+ "name varchar(50)," // 用户名字
			+ "my_remark_name vaechar(50),"// 昵称或者备注名
			+ "message varchar(50)," // 消息内容（可以是语音的URL和文字内容）
			+ "newNum int," // 未读消息数量
			+ "time varchar(50))"; // 时间

	public UserRecentDB(Context context) {
		mContext = context;

		String databaseFilename = PreferenceHelper.getUserName(context) + ".db"; // 获取数据库的名称

		// When the external root is writable the name becomes an absolute path, e.g. user u1 gives
		// <root>/HappyHuData/u1.db; otherwise the bare name u1.db is handed to DBHelper.
		if (Environment.getExternalStorageDirectory().canWrite()) {
			File destDir = Environment.getExternalStorageDirectory();
			destDir = new File(destDir.getAbsolutePath() + File.separator
					+ APP_DIR_MAIN + File.separator);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			databaseFilename = destDir.getAbsolutePath() + File.separator
					+ databaseFilename;
		}

		Log.i(DbLogTag, "DB PATH:" + databaseFilename);// 显示DB的路径
		dbHelper = new DBHelper(mContext, databaseFilename);

		db = dbHelper.getWritableDatabase();

		// Runs on every construction; IF NOT EXISTS makes it a no-op when the table is already
		// present.
		CreateTable(); // 创建数据库表
	}

	// 如果某一数据库表不存在则新建一个
	public void CreateTable() {
		String sql = "CREATE TABLE IF NOT EXISTS recent ( id integer primary key autoincrement,"
				+ "userId varchar(50),"
				+ "headImg varchar(50),"
				+ "name varchar(50),"
				+ "my_remark_name varchar(50)," // 昵称或者备注名
				+ "message varchar(50)," // 消息内容（可以是语音的URL和文字内容）
				+ "time varchar(50)," + "newNum int)";// 聊天的时间
		// A failure here is dropped silently and the constructor still completes.
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			return;
		}
	}

	// 删除一张已经存在的表，和建立一张新的表
	public void DropAndCreateTable() {
		// Removes every stored recent contact; the table is recreated empty.
		db.execSQL("DROP TABLE IF EXISTS " + RECENT_TABLE_NAME);
		db.execSQL("CREATE TABLE IF NOT EXISTS recent ("
				+ "id integer primary key autoincrement,"
				+ "userId varchar(50),"
				+ "headImg varchar(50)," + "name varchar(50),"
				+ "my_remark_name vaechar(50)," + "message varchar(50),"
				+ "newNum int," + "time varchar(50))");
	}

	// 关闭数据库
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * 保存最近联系人
	 * 
	 * @param bean
	 */
	public void saveRecent(RecentItem bean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// userId decides between update and insert: a known userId has every matching row
			// overwritten, an unknown one gets a new row.
			if (isExist(bean.getUserId())) {
				// 更新最近联系人
				ContentValues cv = new ContentValues();
				cv.put("name", bean.getName());
				cv.put("my_remark_name", bean.getMy_remark_name());
				cv.put("headImg", bean.getHeadImg());
				cv.put("time", bean.getTime());
				cv.put("newNum", bean.getNewNum());
				cv.put("message", bean.getMessage());
				db.update(RECENT_TABLE_NAME, cv, "userId=?", new String[] { bean
						.getUserId() });
			} else {
				db.execSQL(
						"insert into "
								+ RECENT_TABLE_NAME
								+ " (userId,name,my_remark_name,headImg,time,newNum,message) values(?,?,?,?,?,?,?)",
						new Object[] { bean.getUserId(), bean.getName(),
								bean.getMy_remark_name(), bean.getHeadImg(),
								bean.getTime(), bean.getNewNum(),
								bean.getMessage() });
			}
		} catch (Exception e) {
			return;
		} finally {
			// Runs even after a caught exception; each later call fetches the database again from
			// dbHelper.
			db.close();
		}

	}

	/**
	 * 更改最近联系人的名字
	 * 
	 */
	public void upDataUserName(String userid, String remarkname) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			if (isExist(userid)) {
				ContentValues cv = new ContentValues();
				// Only the name column is written; my_remark_name and the other fields keep their
				// values, and an unknown userid changes nothing.
				cv.put("name", remarkname);
				db.update(RECENT_TABLE_NAME, cv, "userId=?",
						new String[] { userid });
			}
		} catch (Exception e) {
			return;
		} finally {
			db.close();
		}

	}

	/**
	 * 获取最近联系人列表
	 * 
	 * @return
	 */
	public LinkedList<RecentItem> getRecentList() {
		String sql = null;
		LinkedList<RecentItem> list = new LinkedList<RecentItem>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The read runs inside a transaction that ends in finally whether or not the loop
		// succeeds.
		db.beginTransaction();
		try {
			// 获取表中所有最近联系人
			sql = "select * from " + RECENT_TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			// Rows are read by absolute position; each column is looked up by name, so the table's
			// column order does not matter.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);

				RecentItem bean = new RecentItem();
				bean.setHeadImg(cursor.getString(cursor
						.getColumnIndex("headImg")));// 聊天另外用户头像地址
				bean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));// 聊天另外的用户id
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));// 聊天的用户名字
				bean.setMy_remark_name(cursor.getString(cursor
						.getColumnIndex("my_remark_name")));
				bean.setMessage(cursor.getString(cursor.getColumnIndex("message")));// 消息内容（可以是语音的URL和文字内容）
				// time is declared varchar but read back with getLong.
				bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));// 时间（年月日时分时间戳）
				bean.setNewNum(cursor.getInt(cursor.getColumnIndex("newNum")));// 消息未读数

				list.add(bean);
			}
			cursor.close();
			// Ordering comes from RecentItem's own compareTo.
			Collections.sort(list);
			// If any earlier step throws, this is skipped and the list is returned holding
			// whatever rows were added before the failure, unsorted.
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
			db.close();
		}
		return list;
	}

	// 删除最近联系人
	public void delRecent(String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Removes every row for that userId; when none matches nothing happens and no error is
			// raised.
			db.delete(RECENT_TABLE_NAME, "userId=?", new String[] { userId });
		} catch (Exception e) {
			return;
		} finally {
			db.close();
		}
	}

	// 判断该userId存不存在
	private boolean isExist(String userId) {
		// True when at least one row matches; the database is not closed here because the callers
		// close it in their own finally blocks.
		Cursor c = dbHelper.getWritableDatabase().rawQuery(
				"SELECT * FROM recent WHERE userId = ?", new String[] { userId });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	@SuppressWarnings("unused")
	private ContentValues MakeValues(RecentItem bean) {
		ContentValues values = new ContentValues();
		values.put("userId", bean.getUserId());
		values.put("headImg", bean.getHeadImg());
		values.put("name", bean.getName());
		values.put("message", bean.getMessage());
		values.put("newNum", bean.getNewNum());
		values.put("time", bean.getTime());
		values.put("my_remark_name", bean.getMy_remark_name());
		return values;
	}

}
