package com.solnoro.app.MicroCity.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.entity.MessageItem;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserMessageDB {

	public static final String APP_DIR_MAIN = "HappyHuData";
	private SQLiteDatabase db;
	private DBHelper dbHelper;
	private String DbLogTag = "DbLogTag";
	private static String TableName;
	private Context mContext;
	public static final String strCreateSql = "CREATE TABLE IF NOT EXISTS _"+TableName+"( id integer primary key autoincrement,"
			+ "msgType int,"// 消息类型（语音，文字）
			+ "myid varchar(50),"// 消息所属用户的ID（用于判断是不是自己发送给自己的消息）
			+ "name_id varchar(50)," // 聊天是另外的用户的ID（用于判断是哪个人的聊天记录）
			+ "name varchar(50),"// 聊天的用户名字
			+ "time varchar(50)," // 时间（年月日时分秒毫秒，时间戳）
			+ "message varchar(50)," // 消息内容（可以是语音的URL和文字内容）
			+ "headImg varchar(50)," // 头像地址
			+ "isComMeg int," // 判断是不是收到的信息
			+ "isNew int)";// 消息是否已读【消息数量】
	public UserMessageDB(Context context,String tablename) {
		mContext = context;
		TableName = tablename;
		String databaseFilename = PreferenceHelper.getUserName(context) + ".db";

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

		Log.i(DbLogTag, "DB PATH:" + databaseFilename);
		dbHelper = new DBHelper(mContext, databaseFilename);

		db = dbHelper.getWritableDatabase();
		CreateTable(tablename);
	}
	// 如果某一数据库表不存在则新建一个
	public void CreateTable(String TableName){
		String sql = "CREATE TABLE IF NOT EXISTS  _"
				+ TableName
				+ " ( id integer primary key autoincrement,"
				+ "msgType int,"// 消息类型（语音，文字）
				+ "myid varchar(50),"// 消息所属用户的ID（用于判断是不是自己发送给自己的消息）
				+ "name_id varchar(50)," // 聊天是另外的用户的ID（用于判断是哪个人的聊天记录）
				+ "name varchar(50),"// 聊天的用户名字
				+ "time varchar(50)," // 时间（年月日时分秒毫秒，时间戳）
				+ "message varchar(50)," // 消息内容（可以是语音的URL和文字内容）
				+ "headImg varchar(50)," // 头像地址
				+ "isComMeg int," // 判断是不是收到的信息
				+ "isNew int)";// 消息是否已读【消息数量】
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			return;
		}
	}
	public void DropAndCreateTable() {
		db.execSQL("DROP TABLE IF EXISTS _"
				+ TableName);
		String sql = "CREATE TABLE IF NOT EXISTS _"
				+ TableName
				+ "( id integer primary key autoincrement,"
				+ "msgType int,"// 消息类型（语音，文字）
				+ "myid varchar(50),"// 消息所属用户的ID（用于判断是不是自己发送给自己的消息）
				+ "name_id varchar(50)," // 聊天是另外的用户的ID（用于判断是哪个人的聊天记录）
				+ "name varchar(50),"// 聊天的用户名字
				+ "time varchar(50)," // 时间（年月日时分秒毫秒，时间戳）
				+ "message varchar(50)," // 消息内容（可以是语音的URL和文字内容）
				+ "headImg varchar(50)," // 头像地址
				+ "isComMeg int," // 判断是不是收到的信息
				+ "isNew int)";// 消息是否已读【消息数量】
		db.execSQL(sql);
	}
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}
	/**
	 * 根据数据库表名称，清空相对应的数据库表中的所有数据
	 * 
	 * @param TableName
	 */
	public void deleteTableByDBName(String TableName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.delete("_" + TableName, null, null);
		} catch (Exception e) {
			return;
		} finally {
			db.close();
		}

	}

	public void saveMsg(MessageItem entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL(
					"insert into _"
							+ TableName
							+ " (msgType,myid,name_id,name,time,message,headImg,isComMeg,isNew) values(?,?,?,?,?,?,?,?,?)",
					new Object[] { entity.getMsgType(), entity.getMyid(),
							entity.getName_id(), entity.getName(),
							entity.getDate(), entity.getMessage(),
							entity.getHeadImg(), entity.getIsComMeg(),
							entity.getIsNew() });
		} catch (Exception e) {
			Log.i("db", "新增数据失败");
			return;
		} finally {
			db.close();
		}
	
	}

	/**
	 * 获取最近的 (PageIndex + 1) * 10 条聊天记录，按时间先后排列
	 */
	public List<MessageItem> getMsg(String MyId,String AnotherId,int PageIndex) {
		String sql = null;
		String[] args = null;
		List<MessageItem> list = new LinkedList<MessageItem>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		int limit = (PageIndex + 1) * 10;
		try {
			sql = "select * from _" + TableName;
			if (!StringUtils.isEmptyOrNull(MyId) && !StringUtils.isEmptyOrNull(AnotherId)){
				sql = sql + " where myid = ? AND name_id = ?";
				args = new String[] { MyId, AnotherId };
			}
			sql += " ORDER BY id DESC LIMIT " + limit;
			Cursor cursor = db.rawQuery(sql, args);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);

				MessageItem bean = new MessageItem();

				bean.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));// 消息类型（语音，文字）
				bean.setMyid(cursor.getString(cursor.getColumnIndex("myid")));// 消息所属用户的ID（用于判断是不是自己发送给自己的消息）
				bean.setName_id(cursor.getString(cursor.getColumnIndex("name_id")));// 聊天是另外的用户的ID（用于判断是哪个人的聊天记录）
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));// 聊天的用户名字
				bean.setDate(cursor.getLong(cursor.getColumnIndex("time")));// 时间（年月日时分时间戳）
				bean.setMessage(cursor.getString(cursor.getColumnIndex("message")));// 消息内容（可以是语音的URL和文字内容）
				bean.setHeadImg(cursor.getString(cursor.getColumnIndex("headImg")));// 头像地址
				bean.setIsComMeg(cursor.getInt(cursor.getColumnIndex("isComMeg")));// 判断是不是收到的信息
				bean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));// 消息标志
				list.add(bean);
			}
			cursor.close();
			Collections.reverse(list);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i(DbLogTag, e.getMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
		return list;
	}
	public List<MessageItem> getAllMsg(String MyId, String AnotherId) {
		String sql = null;
		String[] args = null;
		List<MessageItem> list = new LinkedList<MessageItem>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			sql = "select * from _" + TableName;
			if (!StringUtils.isEmptyOrNull(MyId) && !StringUtils.isEmptyOrNull(AnotherId)){
				sql = sql + " where myid = ? AND name_id = ?";
				args = new String[] { MyId, AnotherId };
			}
			
			Cursor cursor = db.rawQuery(sql, args);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);

				MessageItem bean = new MessageItem();

				bean.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));// 消息类型（语音，文字）
				bean.setMyid(cursor.getString(cursor.getColumnIndex("myid")));// 消息所属用户的ID（用于判断是不是自己发送给自己的消息）
				bean.setName_id(cursor.getString(cursor.getColumnIndex("name_id")));// 聊天是另外的用户的ID（用于判断是哪个人的聊天记录）
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));// 聊天的用户名字
				bean.setDate(cursor.getLong(cursor.getColumnIndex("time")));// 时间（年月日时分时间戳）
				bean.setMessage(cursor.getString(cursor.getColumnIndex("message")));// 消息内容（可以是语音的URL和文字内容）
				bean.setHeadImg(cursor.getString(cursor.getColumnIndex("headImg")));// 头像地址
				bean.setIsComMeg(cursor.getInt(cursor.getColumnIndex("isComMeg")));// 判断是不是收到的信息
				bean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));// 消息标志
				list.add(bean);
			}
			cursor.close();
			Collections.reverse(list);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.i(DbLogTag, e.getMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
		return list;
	}
	
	/*
	 * 获得未读消息的数量
	 */
	public int getNewCount() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		try {
			Cursor c = db.rawQuery("SELECT isNew from _" + TableName
					+ " where isNew=1", null);
			count = c.getCount();
			c.close();
		} catch (Exception e) {
			Log.i(DbLogTag, e.getMessage());
		} finally {
			db.close();
		}
		return count;
	}
	public void clearNewCount(String TableName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("update _" + TableName + " set isNew=0 where isNew=1");
		} catch (Exception e) {
			return;
		} finally {
			db.close();
		}

	}
	private ContentValues MakeValues(MessageItem bean) {
		ContentValues values = new ContentValues();
		values.put("msgType", bean.getMsgType());
		values.put("myid", bean.getMyid());
		values.put("name_id", bean.getName_id());
		values.put("name", bean.getName());
		values.put("time", bean.getDate());
		values.put("message", bean.getMessage());
		values.put("headImg", bean.getHeadImg());
		values.put("isComMeg", bean.getIsComMeg());
		values.put("isNew", bean.getIsNew());
		return values;
	}

}
