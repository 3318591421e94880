/*
 * On each broadcast, reads a mail user name and password from profile.txt in the app data
 * directory, reads a comma-separated push server list from the "push" preferences, and starts
 * MailService with all three as extras. It does this only when a user name was found and that
 * service is not already running in this package. loadProfile resets both fields before parsing,
 * so an empty profile leaves them empty and no service is started. The profile is a 16-byte header
 * of four ints, then the user ciphertext, then the password ciphertext.
 */
package obnonia.qlmobile.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.ByteCipher;
import org.apache.commons.codec.binary.StringUtils;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;

public class AlarmReceiver extends BroadcastReceiver {
	private String mailUser = "";
	private String mailPassword = "";

	/**
	 * Scans at most 30 running services from ActivityManager. It returns true only for an entry
	 * whose class name equals className and whose package is this app's package, and false
	 * otherwise.
	 */
	public static boolean isServiceRunning(Context context,
			String className) {
		boolean found = false;
		List serviceList = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningServices(30);
		for (int i = 0;; i++) {
			if (i < serviceList.size()) {
				if (((ActivityManager.RunningServiceInfo) serviceList
						.get(i)).service.getClassName()
						.toString().equals(className)) {
					if (((ActivityManager.RunningServiceInfo) serviceList
							.get(i)).service.getPackageName()
							.toString()
							.equals(context.getPackageName())) {
						return true;
					}
				}
			} else {
				return found;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Must come before the check below, since the mail fields are only filled by loadProfile.
		loadProfile(context);
		Logger.logError("deviceToken", "start mailServiceTag:" + this.mailUser);
		ArrayList<String> pushServerList = loadPushAddresses(context,
				"pushAddress", "push");
		if ((this.mailUser != null) && (this.mailUser.length() > 0)
				&& (!isServiceRunning(context,
						"obnonia.qlmobile.net.MailService"))) {
			Logger.logError("deviceToken", "start mailService");
			Intent serviceIntent = new Intent();
			serviceIntent.putStringArrayListExtra("pushServerList",
					pushServerList);
			serviceIntent.putExtra("mUser", this.mailUser);
			serviceIntent.putExtra("mPassWord", this.mailPassword);
			serviceIntent.setClass(context, MailService.class);
			context.startService(serviceIntent);
		}
		Logger.logError("alarm", "look service");
	}

	/**
	 * Both fields are cleared first, so on an empty file or an IOException they stay empty or keep
	 * only what was parsed before the failure.
	 */
	public void loadProfile(Context context) {
		this.mailUser = "";
		this.mailPassword = "";
		try {
			File profileFile = new File(
					context.getApplicationInfo().dataDir,
					"profile.txt");
			// createNewFile makes an empty file when none exists, so the stream below can open it;
			// a zero length then skips parsing.
			profileFile.createNewFile();

			FileInputStream inputStream = new FileInputStream(profileFile);
			try {

			int fileLength = (int) profileFile.length();
			if (fileLength > 0) {
				byte[] content = new byte[fileLength];
				inputStream.read(content, 0, fileLength);
				// 文件头：用户名密文长度、密码密文长度、用户名长度、密码长度
				int userLength = ByteUtils.readInt(content, 0);
				int passwordLength = ByteUtils.readInt(content, 4);
				int userTextLength = ByteUtils.readInt(content, 8);
				int passwordTextLength = ByteUtils.readInt(content, 12);
				int userOffset = 16;
				int destOffset = 0;
				byte[] userBytes = new byte[userLength];
				ByteUtils.copyToBytes(content, userOffset, userBytes, destOffset, userLength);
				byte[] decryptedUser = decryptBytes(userBytes);
				String userText = StringUtils.newString(decryptedUser, "UTF-8");
				// decryptBytes returns 40 bytes, so the decoded text is cut to the stored plain
				// length; for example, a stored length of 5 keeps the first 5 characters and drops
				// the padding.
				this.mailUser = userText.substring(0, userTextLength);
				// The password ciphertext follows the header and the user ciphertext: with a
				// 12-byte user block it starts at 12 + 16 = 28.
				int passwordOffset = userLength + 16;
				byte[] passwordBytes = new byte[passwordLength];
				ByteUtils.copyToBytes(content, passwordOffset, passwordBytes, 0, passwordLength);
				byte[] decryptedPassword = decryptBytes(passwordBytes);
				this.mailPassword = StringUtils.newString(
						decryptedPassword, "UTF-8").substring(0, passwordTextLength);
			}
			} finally {
				inputStream.close();
			}
			return;
		} catch (IOException e) {
			Logger.logError("EEEEError", e.toString());
		}
	}

	/**
	 * Copies data into a zeroed 40-byte buffer and transforms all 40 bytes in place with
	 * ByteCipher.key. Data longer than 40 bytes makes arraycopy throw.
	 */
	private byte[] decryptBytes(byte[] data) {
		byte[] buffer = new byte[40];
		System.arraycopy(data, 0, buffer, 0,
				data.length);
		ByteCipher.transform(buffer, 0, buffer.length, buffer, 0,
				40, ByteCipher.key);
		return buffer;
	}

	/**
	 * A null or empty value gives an empty list, never null. For example, "a,b" gives [a, b];
	 * String.split drops trailing empty parts, so "a,b," also gives two entries.
	 */
	public ArrayList<String> loadPushAddresses(Context context,
			String key, String prefsName) {
		Preferences preferences = new Preferences(
				context, prefsName);
		String value = preferences.getString(key);
		ArrayList<String> addresses = new ArrayList<String>();
		if ((value != null) && (value.length() > 0)) {
			String[] parts = value.split(",");
			int count = parts.length;
			for (int index = 0;; index++) {
				if (index >= count) {
					return addresses;
				}
				String address = parts[index];
				addresses.add(address);
			}
		}
		return addresses;
	}
}
