/*
 * Stores the app's mail in two SQLite tables, MAILCONTENT for the inbox and MAILCONTENT_Sended for
 * sent mail. It works through one shared instance that holds write and read handles from the
 * application's database helper. Rows go in through buildValues and come back through
 * cursorToMail, which use the same seventeen column names. Inbox inserts and sent inserts each
 * trim the user's rows back to 200 by removing the earliest by time, and insertMail, deleteMail
 * and updateMail send a "mailsChange" broadcast. Most public methods catch their own exceptions,
 * print them and return null, 0 or nothing instead of throwing.
 */
package app.mail.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Broker;
import app.model.Mail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;

public class MailDbUtils {

	/**
	 * Both handles come from the same helper in the constructor and are used for the life of the
	 * shared instance: writes go through writeDb, queries through readDb.
	 */
	private SQLiteDatabase writeDb = null;
	private SQLiteDatabase readDb = null;
	private DatabaseHelper dbHelper;
	/**
	 * Created lazily by getInstance and then reused, so it keeps the context given on the first
	 * call.
	 */
	private static MailDbUtils instance;
	private Context context;
	public static final String TAG = "e";

	/**
	 * Requires the application context to be a QLMobile, whose databaseHelper supplies the
	 * database; opening both handles here means the first getInstance call pays for the database
	 * open.
	 */
	private MailDbUtils(Context context) {
		Logger.logError(TAG, "MailDBUtils---start");
		this.context = context;
		dbHelper = ((QLMobile) context.getApplicationContext()).databaseHelper;
		this.writeDb = this.dbHelper.getWritableDatabase();
		this.readDb = this.dbHelper.getReadableDatabase();
		Logger.logError(TAG, "MailDBUtils---end");
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static MailDbUtils getInstance(Context context) {
		if (instance == null) {
			instance = new MailDbUtils(context);
		}
		return instance;
	}

	// 向收件箱插入数据
	public void insertMail(Mail mail) {
		try {
			ContentValues contentValues = buildValues(mail);
			writeDb.insert("MAILCONTENT", null, contentValues);
			// Keeps at most 200 inbox rows per user: 200 stored plus one new gives 201, and one
			// deletion of the earliest brings it back to 200. Because deleteUserMails goes through
			// deleteMail, a trimming insert sends two broadcasts. If countMails fails it returns 0
			// and no trimming happens.
			if (countMails(mail.userId) > 200) {
				deleteUserMails(mail.userId);
			}
			// Tells listeners the inbox changed, after any trimming has been done.
			Intent intent = new Intent("mailsChange");
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 向已发送数据库中插入数据
	public void insertSendedMail(Mail mail) {
		try {
			ContentValues contentValues = buildValues(mail);
			writeDb.insert("MAILCONTENT_Sended", null, contentValues);
			// Same 200-row cap for sent mail, done directly here. The query orders the user's rows
			// by time ascending, so the first row is the earliest, and that one row is removed by
			// its rowid. No broadcast follows a sent-mail insert.
			if (countSendedMails(mail.userId) > 200) {
				Cursor cursor = readDb.query("MAILCONTENT_Sended", new String[] { "rowid" }, "userID=?",
						new String[] { mail.userId }, null, null, "time");
				if (cursor.moveToFirst()) {
					writeDb.delete("MAILCONTENT_Sended", "rowid=?",
							new String[] { cursor.getLong(0) + "" });
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	// 批量删除已发送数据库中邮件
	public void deleteSendedMails(List<Mail> mails) {
		try {
			int length = mails.size();
			// Runs one delete per mail by mailID and sends no broadcast; since the try wraps the
			// whole loop, an exception stops the remaining deletions but keeps those already done,
			// and an empty list deletes nothing.
			for (int i = 0; i < length; i++) {
				Mail mail = mails.get(i);
				writeDb.delete("MAILCONTENT_Sended", "mailID=?",
						new String[] { mail.mailId + "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 批量删除收件箱中邮件
	public void deleteMails(List<Mail> mails) {
		try {
			int length = mails.size();
			// Same loop as deleteSendedMails against the inbox table; unlike deleteMail it sends
			// no "mailsChange" broadcast.
			for (int i = 0; i < length; i++) {
				Mail mail = mails.get(i);
				writeDb.delete("MAILCONTENT", "mailID=?",
						new String[] { mail.mailId + "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 删除单个Mail
	public void deleteMail(Mail mail) {
		try {
			// Every inbox row with this mailID is removed before listeners are notified; a null
			// mail throws inside the try, so nothing is deleted and no broadcast is sent.
			writeDb.delete("MAILCONTENT", "mailID=?",
					new String[] { mail.mailId + "" });
			Intent intent = new Intent("mailsChange");
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除用户按时间排序后最早的一封邮件
	 * 
	 * @param userId
	 */
	public void deleteUserMails(String userId) {
		try {
			// Finds the user's earliest inbox mail by time and deletes it through deleteMail,
			// which also broadcasts; when the user has none, getEarliestMail returns null and
			// nothing is deleted.
			Mail mail = getEarliestMail(userId);
			deleteMail(mail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新收件箱数据库中邮件记录
	public void updateMail(Mail mail) {
		try {
			// buildValues includes mailID itself, so the row keeps its key while every other
			// column is overwritten from the Mail, with null stored for fields left null.
			ContentValues map = buildValues(mail);
			writeDb.update("MAILCONTENT", map, "mailID=?",
					new String[] { mail.mailId + "" });
			Intent intent = new Intent("mailsChange");
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取收件箱数据库中的一条信息，条件为收件人和标题
	public Mail getMailByReceiverAndTitle(String receiver, String title) {
		try {
			// Only the first matching row is returned when several share receiver and title.
			StringBuffer colums = new StringBuffer();
			colums.append("receiver" + "=?");
			colums.append(" and ");
			colums.append("title" + "=?");
			String[] values = new String[] { receiver, title };
			Cursor cursor = this.readDb.query("MAILCONTENT", null,
					colums.toString(), values, null, null, null);
			// With no match the cursor is closed and the method returns null.
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			Mail mail = cursorToMail(cursor);
			cursor.close();
			return mail;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * NEW未读取邮件列表
	 * 
	 * @param userID
	 * 
	 * @return, 封装成Mail，null表示失败
	 */
	public List<Mail> getUnreadMails(String userID) {
		try {
			StringBuffer colums = new StringBuffer();
			// Matching hasRead against "0" selects unread rows; cursorToMail reads any value above
			// 0 as read.
			colums.append("userID" + "=?").append(" and ").append("hasRead")
					.append("=?");
			Cursor cursor = this.readDb.query("MAILCONTENT", null,
					colums.toString(), new String[] { userID, 0 + "" }, null,
					null, null);
			List<Mail> mails = new ArrayList<Mail>();
			while (cursor.moveToNext()) {
				mails.add(cursorToMail(cursor));
			}
			cursor.close();
			Logger.logError("getMail", "noReadMail" + mails.toString());
			return mails;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取某个用户的Mail数量
	 * 
	 * @param userId
	 * @return
	 */
	public int countMails(String userId) {
		try {
			String sql = "select * from MAILCONTENT where ";
			StringBuffer colums = new StringBuffer();
			colums.append(sql);
			// Counts the user's inbox rows by loading them and taking the cursor's row count.
			Cursor cursor = this.readDb.query("MAILCONTENT", null,
					"userID=?", new String[] { userId }, null, null, null);
			int len = cursor.getCount();
			cursor.close();
			return len;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	

	/**
	 * 获取已发送邮件的总条数
	 * 
	 * @return
	 */
	public int countAllSendedMails(){
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select * from MAILCONTENT_Sended");
			// No selection is given, so this counts the sent rows of all users.
			Cursor cursor =this.readDb.query("MAILCONTENT_Sended", null,
					null,null,null, null, null);
			int len = cursor.getCount();
			cursor.close();
			return len;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int countSendedMails(String userId) {
		try {
			String sql = "select * from MAILCONTENT_Sended where ";
			StringBuilder builder = new StringBuilder();
			builder.append(sql);
			// Used by insertSendedMail for its 200-row cap; a failure returns 0, which skips
			// trimming.
			Cursor cursor = this.readDb.query("MAILCONTENT_Sended", null, "userID=?",new String[]{userId}, null, null, null);
			int len = cursor.getCount();
			cursor.close();
			return len;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取某个用户的未读Mail数量
	 * 
	 * @param userId
	 * @return
	 */
	public int getUnreadCount(String userId) {
		try {
			// 计算未读邮件总数目
			StringBuffer colums = new StringBuffer();
			colums.append("userID" + "=?").append(" and ").append("hasRead")
					.append("=?");
			// Same selection as getUnreadMails, but only the row count is kept.
			Cursor cursor = this.readDb.query("MAILCONTENT", null,
					colums.toString(), new String[] { userId, 0 + "" }, null,
					null, null);
			int len = cursor.getCount();
			cursor.close();
			return len;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 封装成Mail
	private Mail cursorToMail(Cursor c) {
		// Reads the row at the cursor's current position, so callers must move the cursor first;
		// the column names must match the ones written by buildValues.
		if (c == null) {
			Logger.logError(TAG, "getMailContent--->c==null!");
			return null;
		}
		Mail tempMail = new Mail();
		tempMail.mailId = c.getLong(c.getColumnIndex("mailID"));
		tempMail.sourceId = c.getLong(c.getColumnIndex("sourceID"));
		tempMail.title = c.getString(c.getColumnIndex("title"));
		tempMail.content = c.getString(c.getColumnIndex("content"));
		tempMail.time = c.getString(c.getColumnIndex("time"));
		tempMail.sender = c.getString(c.getColumnIndex("sender"));
		tempMail.receiver = c.getString(c.getColumnIndex("receiver"));
		tempMail.receiverWithGroupId = c.getString(c.getColumnIndex("receiver_withGroupID"));
		tempMail.userId = c.getString(c.getColumnIndex("userID"));
		// hasRead is stored as a number, so 1 becomes true and 0 becomes false.
		tempMail.hasRead = c.getInt(c.getColumnIndex("hasRead")) > 0;
		tempMail.typeId = c.getInt(c.getColumnIndex("typeid"));
		tempMail.sourceMail = c.getString(c.getColumnIndex("sourcemail"));
		tempMail.goldCode = c.getString(c.getColumnIndex("goldcode"));
		tempMail.productType = c.getString(c.getColumnIndex("producttype"));
		tempMail.ext1 = c.getString(c.getColumnIndex("ext1"));
		tempMail.taskId = c.getString(c.getColumnIndex("taskid"));
		tempMail.taskStatus = c.getInt(c.getColumnIndex("taskstatus"));
		return tempMail;
	}

	// 封装成values
	private ContentValues buildValues(Mail mail) {
		if (mail == null) {
			Logger.logError(TAG, "getMailContentValue--->mail==null");
			return null;
		}
		ContentValues map = new ContentValues();
		// Keys mirror cursorToMail's columns one for one; a new field on Mail has to be added to
		// both methods to survive a round trip.
		map.put("mailID", mail.mailId);
		map.put("sender", mail.sender);
		map.put("sourceID", mail.sourceId);
		map.put("title", mail.title);
		map.put("content", mail.content);
		map.put("time", mail.time);
		map.put("receiver", mail.receiver);
		map.put("receiver_withGroupID", mail.receiverWithGroupId);
		map.put("userID", mail.userId);
		map.put("hasRead", mail.hasRead);
		map.put("typeid", mail.typeId);
		map.put("sourcemail", mail.sourceMail);
		map.put("goldcode", mail.goldCode);
		map.put("producttype", mail.productType);
		map.put("ext1", mail.ext1);
		map.put("taskid", mail.taskId);
		map.put("taskstatus", mail.taskStatus);
		return map;
	}

	/**
	 * 查询收件人与经纪人之间的邮件，返回排序后第一封邮件的时间
	 * 
	 * @param receiver
	 * @param broker
	 * @return
	 */
	public String getLatestTimeBetween(String receiver, Broker broker) {
		try {
			// The sender column is matched against the broker's id, so this selects inbox mail the
			// broker sent to the receiver.
			String selection = "receiver=?" + " and " + "sender" + "=?";
			String gbkReceiver = receiver;
			String[] selectionArgs = { gbkReceiver, broker.id };
			Cursor cursor = this.readDb.query("MAILCONTENT", null,
					selection, selectionArgs, null, null, null);
			List<Mail> all = new ArrayList<Mail>();
			while (cursor.moveToNext()) {
				Mail tempMail = cursorToMail(cursor);
				all.add(tempMail);
			}
			cursor.close();
			// With no matching mail, get(0) throws and the method returns null. Newest first,
			// so the latest time is returned.
			Collections.sort(all, new MailOrderComparator(this, true));
			return all.get(0).time;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获取用户按时间排序后第一封邮件的mailID
	public long getEarliestMailId(String userId) {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("userID=?");
			Cursor cursor = this.readDb.query("MAILCONTENT", null, sql.toString(),
					new String[] { userId }, null, null, "time");
			if (!cursor.moveToFirst()) {
				cursor.close();
				return 0L;
			}
			long mailId = cursor.getLong(cursor.getColumnIndex("mailID"));
			cursor.close();
			return mailId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	// 获取用户按时间排序后的第一封邮件
	public Mail getFirstMail(String userId) {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("userID=?");
			Cursor cursor = this.readDb.query("MAILCONTENT", null, sql.toString(),
					new String[] { userId }, null, null, "time");
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			Mail mail = cursorToMail(cursor);
			cursor.close();
			return mail;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * As in getFirstMail, an empty result returns null without reading from an unpositioned
	 * cursor.
	 */
	public Mail getEarliestMail(String userId) {
		try {
			Mail mail = null;
			StringBuilder sql = new StringBuilder();
			sql.append("userID=?");
			String sqls = sql.toString();
			Cursor cursor = this.readDb.query("MAILCONTENT", null, sqls,
					new String[] { userId }, null, null, "time");
			if (cursor.moveToFirst()) {
				mail = cursorToMail(cursor);
			} else {
				cursor.close();
				return null;
			}
			cursor.close();
			return mail;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * query 根据某个sql条件查询mail列表。如果conditions参数是空，则是查询该用户的所有邮件
	 * 
	 * @param userId
	 * @param conditions
	 * @return
	 */
	public List<Mail> queryMails(String userId, Map<String, Object> conditions) {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select * from MAILCONTENT where ");
			sql.append("userID=?");
			int index = 0;
			String[] args = null;
			// Each condition key is written into the SQL text as a column name and its value is
			// bound as a string argument fetched by that same key. For example {hasRead=0} gives
			// "select * from MAILCONTENT where userID=? and hasRead=? order by time desc" with
			// args {userId, "0"}. A null condition value throws, and the method returns null.
			if (conditions != null) {
				int len = conditions.size();
				args = new String[len + 1];
				args[0] = userId;
				for (int i = 0; i < len; i++) {
					sql.append(" and ");
					String column = conditions.keySet().toArray()[i].toString();
					args[++index] = conditions.get(column).toString();
					sql.append(column + "=?");
				}
			} else {
				args = new String[] { userId };
			}
			// Results come back newest first by the stored time value.
			sql.append(" order by time desc ");
			Cursor cursor = readDb.rawQuery(sql.toString(), args);
			List<Mail> mails = new ArrayList<Mail>();
			while (cursor.moveToNext()) {
				Mail tempMail = cursorToMail(cursor);
				mails.add(tempMail);
			}
			cursor.close();
			return mails;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * querySendedMails 根据某个sql条件查询已发送邮件的mail列表。如果conditions参数是空，则是查询该用户的所有邮件
	 * 
	 * @param userId
	 * @param conditions
	 * @return
	 */
	public List<Mail> querySendedMails(String userId,
			Map<String, Object> conditions) {
		try {
			StringBuilder sql = new StringBuilder();
			// Same construction as queryMails against MAILCONTENT_Sended, so the condition keys
			// must be columns of that table.
			sql.append("select * from MAILCONTENT_Sended where ");
			sql.append("userID=?");
			int index = 0;
			String[] args = null;
			if (conditions != null) {
				int len = conditions.size();
				args = new String[len + 1];
				args[0] = userId;
				for (int i = 0; i < len; i++) {
					sql.append(" and ");
					String column = conditions.keySet().toArray()[i].toString();
					args[++index] = conditions.get(column).toString();
					sql.append(column + "=?");
				}
			} else {
				args = new String[] { userId };
			}
			sql.append(" order by time desc ");
			Cursor cursor = readDb.rawQuery(sql.toString(), args);
			List<Mail> mails = new ArrayList<Mail>();
			while (cursor.moveToNext()) {
				Mail tempMail = cursorToMail(cursor);
				mails.add(tempMail);
			}
			cursor.close();
			return mails;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 计录来自从经纪人的消息数
	 * @param userID
	 * @param broker
	 * @return
	 */
	public int countMailsFrom(String userID, Broker broker) {
		// Start time for the elapsed milliseconds logged after the count.
		long nowtime = System.currentTimeMillis();
		try {
			StringBuilder sql = new StringBuilder();
			// count(*) always yields one row, even with no match, so moveToFirst succeeds and
			// getInt(0) gives 0 in that case.
			sql.append("select " + "count(*)" + " from MAILCONTENT where ");
			StringBuffer colums = new StringBuffer();
			colums.append("userID" + "=?").append(" and ").append("sender")
					.append("=?");
			sql.append(colums);
			Cursor cursor = this.readDb.rawQuery(sql.toString(),
					new String[] { userID, broker.id });
			cursor.moveToFirst();
			int res = cursor.getInt(0);
			cursor.close();
			Logger.logError("readTime", "time:" + (System.currentTimeMillis() - nowtime));
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Unlike the other counters this one has no try, so a database error or a null broker reaches
	 * the caller instead of returning 0.
	 */
	public int countUnreadFrom(String userID, Broker broker) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from MAILCONTENT where ");
		StringBuffer colums = new StringBuffer();
		colums.append("userID" + "=?").append(" and ").append("sender")
				.append("=?").append(" and ").append("hasRead").append("=?");
		sql.append(colums);
		Cursor cursor = this.readDb.rawQuery(sql.toString(),
				new String[] { userID, broker.id, "0" });
		int len = cursor.getCount();
		cursor.close();
		return len;
	}

	public List<Mail> getMailsSorted(String userId, boolean isDESC) {
		// queryMails already orders by time descending; the comparator built with isDESC then
		// decides the final order. A failed query's null is returned unchanged.
		List<Mail> mails = queryMails(userId, null);
		if (mails != null) {
			Collections.sort(mails, new MailOrderComparator(this, isDESC));
		}
		return mails;
	}

	/**
	 * 获取排序后的已发送邮件
	 * 
	 * @param userId
	 * @param isDESC
	 * @return
	 */
	public List<Mail> getSendedMailsSorted(String userId, boolean isDESC) {
		// Sent-mail counterpart of getMailsSorted, with the same null pass-through.
		List<Mail> mails = querySendedMails(userId, null);
		if (mails != null) {
			Collections.sort(mails, new MailOrderComparator(this, isDESC));
		}
		return mails;
	}
	
	
}
