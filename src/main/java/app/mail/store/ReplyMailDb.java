/*
 * Stores replies in the ReplyMail table and reads them back for a sender and receiver pair. Each
 * instance takes its own write and read handles from the application's database helper but is not
 * shared. Rows are written from BrokerMailRecord objects and returned either as a count or
 * converted into Mail objects carrying only the reply fields. Failures are printed and answered
 * with 0 or null.
 */
package app.mail.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.BrokerMailRecord;
import app.model.Mail;

import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.app.QLMobile;

public class ReplyMailDb {

	private SQLiteDatabase writeDb = null;
	private SQLiteDatabase readDb = null;
	private DatabaseHelper dbHelper;

	/**
	 * The application context must be a QLMobile so its databaseHelper can be reached.
	 */
	public ReplyMailDb(Context context) {
		dbHelper = ((QLMobile) context.getApplicationContext()).databaseHelper;
		this.writeDb = this.dbHelper.getWritableDatabase();
		this.readDb = this.dbHelper.getReadableDatabase();
	}

	/**
	 * 向数据库中插入回复的消息
	 * 
	 * @param mail
	 */
	public void insertReplyMail(BrokerMailRecord mail) {
		try {
			// mailID is not written, so its value is whatever the ReplyMail table supplies for new
			// rows.
			ContentValues values = new ContentValues();
			values.put("time", mail.time);
			values.put("title", mail.title);
			values.put("content", mail.content);
			values.put("sender", mail.sender);
			values.put("receiver", mail.receiver);
			writeDb.insert("ReplyMail", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按mailID删除回复的消息
	 * 
	 * @param mail
	 */
	public void deleteReplyMail(BrokerMailRecord mail) {
		try {
			// Removes every reply row with this mailID; a null mail throws inside the try and
			// nothing is removed.
			readDb.delete("ReplyMail", "mailID=?", new String[] {"" + mail.mailId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int countReplies(String sender, String receiver) {
		// 计算回复消息数
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select * from ReplyMail where ");
			sql.append("sender" + "=?").append(" and ").append("receiver")
					.append("=?");
			String[] args = new String[] { sender, receiver };
			Cursor cursor = this.readDb.rawQuery(sql.toString(), args);
			// Counts by loading the matching rows and taking the cursor's row count; 0 is also the
			// answer on failure.
			int len = cursor.getCount();
			cursor.close();
			return len;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public List<Mail> getReplies(String sender, String receiver) {
		List<Mail> replies = null;
		try {
			// 查询回复信息
			StringBuilder sql = new StringBuilder();
			sql.append("sender" + "=?").append(" and ").append("receiver")
					.append("=?");
			String[] args = new String[] { sender, receiver };
			// Rows are first read into BrokerMailRecord objects, then copied into Mail objects in
			// a second loop.
			List<BrokerMailRecord> rMails = new ArrayList<BrokerMailRecord>();
			Cursor cursor = this.readDb.query("ReplyMail", null, sql.toString(), args, null,
					null, null);
			while (cursor.moveToNext()) {
				BrokerMailRecord mail = new BrokerMailRecord();
				mail.mailId = cursor
						.getLong(cursor.getColumnIndex("mailID"));
				mail.time = cursor.getString(cursor.getColumnIndex("time"));
				mail.title = cursor.getString(cursor
						.getColumnIndex("title"));
				mail.content = cursor.getString(cursor
						.getColumnIndex("content"));
				mail.sender = cursor.getString(cursor
						.getColumnIndex("sender"));
				mail.receiver = cursor
						.getString(cursor.getColumnIndex("receiver"));
				rMails.add(mail);
			}
			cursor.close();
			replies = new ArrayList<Mail>();
			for (int i = 0, length = rMails.size(); i < length; i++) {
				BrokerMailRecord btrMail = rMails.get(i);
				// Only six fields are copied; other Mail fields, such as userId and hasRead, are
				// not set here.
				Mail tempMail = new Mail();
				tempMail.receiver = btrMail.receiver;
				tempMail.sender = btrMail.sender;
				tempMail.time = btrMail.time;
				tempMail.content = btrMail.content;
				tempMail.mailId = btrMail.mailId;
				tempMail.title = btrMail.title;
				replies.add(tempMail);
			}
			// No match gives an empty list; null comes only from a failure.
			return replies;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
