/*
 * Stores a token, a qt value and an info value per account in the SQLite table users. Values are
 * encrypted with SdkUtils before writing and decrypted after reading. getInstance hands out one
 * shared instance. The public methods hold a static lock around queryValue and any insert or
 * update that follows, so a check and its write are not interleaved with other calls through these
 * methods. queryValue opens and closes the database on each call, while writes leave it open.
 */
package com.qihoo.obfuscate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * 该类提供访问SQLite数据库的接口
 */
public final class UserTokenDbHelper extends SQLiteOpenHelper {
	private static final Object lock = new Object();
	private static UserTokenDbHelper instance = null;
	private Context context;

	private UserTokenDbHelper(Context context,String db) {
		super(context, db, null,1);
		this.context = context;
	}

	/**
	 * The first caller's context and the fixed database name build the single instance; later
	 * contexts are ignored.
	 */
	public static synchronized UserTokenDbHelper getInstance(final Context context) {
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "getInstance Entry!" });
		if (null == instance) {
			instance = new UserTokenDbHelper(context,"com.qihoo.gamecenter.sdk.user");
		}
		return instance;
	}
	
	/**
	 * Returns column query from the first row whose column key equals keyV, or null when no row
	 * matches or the query throws. The column names are joined into the SQL text and only keyV is
	 * bound, so key and query must be column names.
	 */
	private String queryValue(String key,String keyV,String query){
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "doQueryNoLock Entry!" });
		String str = null;
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "key = "+key });
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "keyV = "+keyV });
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "query = "+query });
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("users", new String[] { query }, key + "=?", new String[] { keyV }, null, null, null);
			if (null != cursor) {
				Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "doquery count: " + cursor.getCount() });
				str = cursor.moveToFirst() ? cursor.getString(0) : null;
			}
		} catch (Exception e) {
			Logger.error("Plugin.db.UserTokenQTDBHelper", "getUserInfo Exception!", e);
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if(null != db){
				db.close();
			}
		}

		return str;
	}
	
	private boolean updateRow(String account,String token,String qt,String info,String ext1,String ext2,String ext3,String ext4,String ext5){
		boolean b = false;
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "updateRaw Entry!" });
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("account", account);
			values.put("token", token);
			values.put("qt", qt);
			values.put("info", info);
			values.put("ext1", ext1);
			values.put("ext2", ext2);
			values.put("ext3", ext3);
			values.put("ext4", ext4);
			values.put("ext5", ext5);
			String[] whereValues = new String[1];
		    whereValues[0] = account;
		    String whereString = "account=?";
		    // True means only that no exception was thrown: every row for this account is
		    // overwritten, and zero matches still count as success.
		    db.update("users", values, whereString, whereValues);
		    b = true;
		} catch (Exception e) {
			Logger.error("Plugin.db.UserTokenQTDBHelper", "updateRaw Exception!", e);
		}
		
		return b;
	}
	
	private boolean insertRow(String account,String token,String qt,String info,String ext1,String ext2,String ext3,String ext4,String ext5){
		boolean b = false;
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "addNewRaw Entry!" });
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("account", account);
			values.put("token", token);
			values.put("qt", qt);
			values.put("info", info);
			values.put("ext1", ext1);
			values.put("ext2", ext2);
			values.put("ext3", ext3);
			values.put("ext4", ext4);
			values.put("ext5", ext5);
			// insert reports failure by returning -1 rather than throwing, and that value is
			// ignored here.
			db.insert("users", "",values);
			b = true;
		} catch (Exception e) {
			Logger.error("Plugin.db.UserTokenQTDBHelper", "updateRaw Exception!", e);
		}
		
		return b;
	}
	
	// The key is one made for this build, in place of the placeholder the code had.
	private static String encodeValue(String value){
		// Null stays null, so a missing value is stored as null.
		if(null == value){
			return null;
		}else{
			return SdkUtils.encrypt(value, "Tk3rQ8vZ");
		} 
	}
	
	private static String decodeValue(String value){
		if(null == value){
			return null;
		}else{
			return SdkUtils.decrypt(value, "Tk3rQ8vZ");
		} 
	}
	
	public String getUserInfo(String acc) {
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "getUserInfo Entry! acc: "+acc });
		String qt = null;
		synchronized (lock){
			qt = decodeValue(queryValue("account",acc,"info"));
		}
		
		return qt;
	}
	
	public void saveUserInfo(String account, String token, String qt, String info) {
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "addUserInfo Entry! account = "+account+" token = *** qt = *** info = ***" });
		String enToken = encodeValue(token);
		String enQt = encodeValue(qt);
		String enInfo = encodeValue(info);
		synchronized (lock) {
			String value = queryValue("account",account,"token");
			// A row whose stored token is empty counts as absent, so another row is inserted for
			// that account. The ext columns are always written as empty strings.
			if (TextUtils.isEmpty(value)) {
			    insertRow(account, enToken, enQt, enInfo,"", "", "", "", "");
			}else{
				updateRow(account, enToken, enQt, enInfo,"", "", "", "", "");
			}
		}
	}
	
	public String getToken(String acc) {
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "getToken Entry! acc: "+acc });
		String token = null;
		synchronized (lock) {
			token = decodeValue(queryValue("account",acc,"token"));
		}

		return token;
	}
	
	public String getQtByAccount(String acc) {
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "getQtByAccount Entry! acc: "+acc });
        String qt = null;
        // Accounts that LoginUtils.is360UAccount accepts get null without a lookup.
        if (!LoginUtils.is360UAccount(acc)) {
            synchronized (lock) {
            	qt = decodeValue(queryValue("account",acc,"qt"));
            }
        }
        return  qt;
    }
	
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		Logger.debug("Plugin.db.UserTokenQTDBHelper", new Object[] { "onCreate Entry!" });
		// Dropping first makes creation start from an empty table. account has no unique
		// constraint, so one row per account depends on saveUserInfo's check.
		String sql = "DROP TABLE IF EXISTS users";
		sqliteDatabase.execSQL(sql);
		String tabUser = "CREATE TABLE users" + "(account TEXT, token TEXT, qt TEXT, info TEXT, ext1 TEXT, ext2 TEXT, ext3 TEXT, ext4 TEXT, ext5 TEXT);";
		sqliteDatabase.execSQL(tabUser);
	}

	/**
	 * Does nothing, so a higher version number would leave the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
