/*
 * Builds the mail schema when the database is first created and runs the same creation again on
 * upgrade. The version number is whatever the caller passes in, so raising it triggers onUpgrade.
 */
package app.mail.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 邮件数据库：收件箱 MAILCONTENT、已发送 MAILCONTENT_Sended（两表列相同，由 MailDbUtils 读写）和
 * 回复消息 ReplyMail（由 ReplyMailDb 读写，mailID 自动编号）。版本号取应用的版本号，升级时保留已有邮件。
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "mail.db";

	/**
	 * One column list is used for both inbox and sent tables, which keeps them identical. Here
	 * mailID is a plain INTEGER with no key or uniqueness, unlike in ReplyMail.
	 */
	private static final String MAIL_COLUMNS = "(mailID INTEGER, sender TEXT, sourceID INTEGER, title TEXT, "
			+ "content TEXT, time TEXT, receiver TEXT, receiver_withGroupID TEXT, userID TEXT, "
			+ "hasRead INTEGER, typeid INTEGER, sourcemail TEXT, goldcode TEXT, producttype TEXT, "
			+ "ext1 TEXT, taskid TEXT, taskstatus INTEGER)";

	public DatabaseHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS MAILCONTENT " + MAIL_COLUMNS);
		db.execSQL("CREATE TABLE IF NOT EXISTS MAILCONTENT_Sended " + MAIL_COLUMNS);
		db.execSQL("CREATE TABLE IF NOT EXISTS ReplyMail (mailID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "time TEXT, title TEXT, content TEXT, sender TEXT, receiver TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every CREATE uses IF NOT EXISTS, so an upgrade only adds tables that are missing.
		// Existing tables keep their rows and their old columns unchanged.
		onCreate(db);
	}
}
