/*
 * Stores login, profile, store, task and location values as key-value pairs in one private
 * SharedPreferences file named by LOGIN_PREFERENCE_NAME. The methods come in static pairs: the
 * getter opens the file and reads one key, returning an empty string or false when the key is
 * absent, and the setter opens it again and writes that key with a synchronous commit. The class
 * keeps no state of its own, so a value saved through one Context of the app is read back through
 * any other.
 */
package com.solnoro.app.MicroCity;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	/**
	 * Public so other code can open the same file directly; changing it leaves every value saved
	 * earlier under the old name unread.
	 */
	public static final String LOGIN_PREFERENCE_NAME = "Micro";// sp文件名称

	// 登陆的商户名USERname
	private static final String USERName = "userName";
	// 登陆的密码USERpwd
	private static final String USERPwd = "userPwd";

	/**
	 * The key strings are the stored names; renaming one loses the value saved under the old key.
	 */
	private static final String userShortName = "shortName";
	
	// 登陆商户的ID
	private static final String userId = "userId";
	// 登录商户的图片
	private static final String USERPhoto = "userphoto";
	
	// 登录商户旗帜的图片
	private static final String USERThemePhoto = "USERThemePhoto";
	
	private static final String NickName = "nickName";
	
	private static final String PATH = "path";

	/**
	 * Read with a default of false, so before SaveIsFirst has written a value GetIsFirst returns
	 * false.
	 */
	private static final String IsFirst = "first";

	private static final String HASH = "hash";
	
	private static final String NAME = "name";
	
	//获取STORE_ID的类型和id
	private static final String TypeAndId = "STORE_ID";
	
	/**
	 * Keys are case-sensitive, so storeId and the STORE_ID key of TypeAndId are two separate
	 * entries.
	 */
	private static final String StoreId = "storeId";
	
	private static final String Task_Id = "task_id";
	/**
	 * Public so code outside this class can use the same key names for the coordinates.
	 */
	public static final String Latitude = "Latitude";

	public static final String Longitude = "Longitude";
	
	private static final String IsThis = "isthis";

	private static final String FriendsVerification = "FriendsVerification";

	private static final String CaskListItemId = "item_id";
	
	public static String GetCaskListItemId(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// An empty string means either the key is absent or an empty string was saved; callers
		// cannot tell the two apart.
		return sp.getString(CaskListItemId, "");
	}

	public static void SaveCaskListItemId(Context context, String item_id) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// commit writes on the calling thread and returns a success flag, which is dropped here;
		// putString with a null value removes the key, after which the getter returns the empty
		// default.
		sp.edit().putString(CaskListItemId, item_id).commit();
	}

	
	public static boolean GetIsThis(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// False is returned both when false was saved and when nothing was saved.
		return sp.getBoolean(IsThis, false);
	}

	public static void SaveIsThis(Context context, boolean isthis) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putBoolean(IsThis, isthis).commit();
	}
	
	public static String GetTask_Id(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(Task_Id, "");
	}

	public static void SaveTask_Id(Context context, String task_id) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Only one task id is kept; each save overwrites the previous one.
		sp.edit().putString(Task_Id, task_id).commit();
	}

	
	public static boolean GetFriendsVerification(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(FriendsVerification, false);
	}

	public static void SaveFriendsVerification(Context context, boolean isFriendsVerification) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putBoolean(FriendsVerification, isFriendsVerification).commit();
	}
	
	public static String GetTypeAndId(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Reads the STORE_ID key, not the storeId key used by GetStroeId.
		return sp.getString(TypeAndId, "");
	}

	public static void SaveTypeAndId(Context context, String typeAndId) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(TypeAndId, typeAndId).commit();
	}
	
	public static String GetStroeId(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Reads the storeId key written by SaveStroeId.
		return sp.getString(StoreId, "");
	}

	public static void SaveStroeId(Context context, String store_id) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(StoreId, store_id).commit();
	}
	
	public static String GetName(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(NAME, "");
	}

	public static void SaveName(Context context, String name) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(NAME, name).commit();
	}
	
	public static String GetHash(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(HASH, "");
	}

	public static void SaveHash(Context context, String hash) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(HASH, hash).commit();
	}
	
	public static boolean GetIsFirst(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(IsFirst, false);
	}

	public static void SaveIsFirst(Context context, boolean first) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// After a call with true, later GetIsFirst calls return true.
		sp.edit().putBoolean(IsFirst, first).commit();
	}

	public static String GetPath(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(PATH, "");
	}

	public static void SavePath(Context context, String path) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(PATH, path).commit();
	}
	
	public static String GetUserShortName(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(userShortName, "");
	}

	public static void SaveUserShortName(Context context, String UserShortName) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(userShortName, UserShortName).commit();
	}

	public static String GetLongitude(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Coordinates are stored as strings, so callers must parse them; an empty string means
		// none was saved.
		return sp.getString(Longitude, "");
	}

	public static void SaveLongitude(Context context, String longitude) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(Longitude, longitude).commit();
	}

	public static String GetLatitude(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(Latitude, "");
	}

	public static void SaveLatitude(Context context, String latitude) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(Latitude, latitude).commit();
	}
	
	
	public static String getUserName(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Username and password come back as the exact strings passed to the save methods.
		return sp.getString(USERName, "");
	}

	public static void saveUserName(Context context, String userName) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(USERName, userName).commit();
	}

	public static String getUserPwd(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(USERPwd, "");
	}

	public static void saveUserPwd(Context context, String userpwd) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// The value is written as given, with no change before storing.
		sp.edit().putString(USERPwd, userpwd).commit();
	}
	
	public static String getUserID(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// The user id is kept as a string, so a numeric id comes back as text.
		return sp.getString(userId, "");
	}

	public static void saveUserID(Context context, String user_id) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		sp.edit().putString(userId, user_id).commit();
	}
	/**
	 * 存储用户图像
	 */
	public static void saveUserPhoto(Context context, String userPhoto) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Stores the string passed in, not image data.
		sp.edit().putString(USERPhoto, userPhoto).commit();
	}
	/**
	 * 获取用户图像
	 */
	public static String getUserPhoto(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(USERPhoto, "");
	}
	/**
	 * 存储图标图片
	 */
	public static void saveUSERThemePhoto(Context context, String UserThemePhoto) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Here the key string is the same as the constant name.
		sp.edit().putString(USERThemePhoto, UserThemePhoto).commit();
	}
	/**
	 * 取出图标图片
	 */
	public static String getUSERThemePhoto(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(USERThemePhoto, "");
	}
	/**
	 * 存储用户昵称
	 */
	public static void saveNick(Context context, String UserNick) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// The nickName key is separate from the name key, so saveNick and SaveName do not
		// overwrite each other.
		sp.edit().putString(NickName, UserNick).commit();
	}
	/**
	 * 取出用户昵称
	 */
	public static String getNick(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Returns an empty string until saveNick has stored a value.
		return sp.getString(NickName, "");
	}
}
