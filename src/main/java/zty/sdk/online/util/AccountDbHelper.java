/*
 * Keeps a local SQLite table that maps a SIM key to an account id and user name, behind one
 * process-wide helper built on the application context.
 */
package zty.sdk.online.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号库：SIM卡标识对应的账号
 */
public class AccountDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "mz_account.db";

	private static AccountDbHelper instance;

	private AccountDbHelper(Context context) {
		// Schema version 1, and onUpgrade does nothing, so raising the version without changing
		// onUpgrade keeps the old table as it is.
		super(context, DB_NAME, null, 1);
	}

	public static synchronized AccountDbHelper getInstance(Context context) {
		if (instance == null) {
			// Built on the application context, so the singleton never holds an Activity.
			instance = new AccountDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// sim_key is the primary key, so there is at most one row per SIM key.
		db.execSQL("CREATE TABLE account (sim_key TEXT PRIMARY KEY, account_id TEXT, user_name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 按SIM卡标识查询账号id，没有记录时返回空字符串；userInfo[0]填入同一条记录的用户名
	 */
	public String queryAccountId(String key, String[] userInfo) {
		// userInfo needs length at least 1 and is left unchanged when no row matches; a row whose
		// account_id is NULL returns null rather than the empty string.
		String accountId = "";
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT account_id, user_name FROM account WHERE sim_key = ?", new String[] { key });
		try {
			if (cursor.moveToFirst()) {
				accountId = cursor.getString(0);
				userInfo[0] = cursor.getString(1);
			}
		} finally {
			cursor.close();
		}
		return accountId;
	}
}
