/*
 * Parses INI-style text into an ordered map of sections, each an ordered map of keys to values,
 * and writes it back. The context constructor decodes a bundled asset and hands the text to
 * setFile. load stores the context and file name that save later uses, so save needs load to have
 * run first. Readers return the default when a section, a key or a number is missing.
 */
package obnonia.qlmobile.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * INI 配置文件读写: "[section]" lines, "key=value" lines, ';' or '#' comment lines.
 * new ConfigFile(context, name) reads the bundled asset; load and loadFromFiles read the copy
 * saved in the app's files folder, which save() writes back. Text is UTF-8, or UTF-16 when it
 * starts with a byte-order mark.
 */
public class ConfigFile {
	private static final String TAG = "ConfigFile";

	/**
	 * Insertion order is kept, so save writes sections and keys in the order first seen or set. A
	 * repeated key overwrites its value in place, and a repeated section header merges into the
	 * section that already exists.
	 */
	private final LinkedHashMap<String, LinkedHashMap<String, String>> sections = new LinkedHashMap<String, LinkedHashMap<String, String>>();
	private Context context;
	private String fileName;

	public ConfigFile() {
	}

	public ConfigFile(Context context, String fileName) {
		setFile(getFile(context, fileName));
	}

	/** 读取 assets 中的文件内容, 不存在时返回空串 */
	public String getFile(Context context, String fileName) {
		try {
			return decode(readAll(context.getAssets().open(fileName)));
		} catch (IOException e) {
			Logger.logError(TAG, "asset not found: " + fileName);
			return "";
		}
	}

	/** 解析文件内容, 替换已有内容 */
	public void setFile(String text) {
		sections.clear();
		LinkedHashMap<String, String> section = null;
		// Lines before the first header are dropped because section is still null. The test pos >
		// 0 skips a line whose key would be empty. For example, "a = b = c" gives key "a" and
		// value "b = c".
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.indexOf(']') > 0) {
				section = section(line.substring(1, line.indexOf(']')).trim());
			} else if (section != null && line.indexOf('=') > 0) {
				int pos = line.indexOf('=');
				section.put(line.substring(0, pos).trim(), line.substring(pos + 1).trim());
			}
		}
	}

	/** 读取 files 目录中保存的文件, 不存在时内容为空; save() 写回同一文件 */
	public void load(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
		// Clearing first means a missing file leaves the config empty rather than keeping earlier
		// contents.
		sections.clear();
		try {
			setFile(decode(readAll(context.openFileInput(fileName))));
		} catch (IOException e) {
			Logger.logDebug(TAG, "no saved file: " + fileName);
		}
	}

	public void loadFromFiles(Context context, String fileName) {
		load(context, fileName);
	}

	/** 保存到 files 目录 */
	public void save() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, LinkedHashMap<String, String>> sec : sections.entrySet()) {
			sb.append('[').append(sec.getKey()).append("]\n");
			for (Map.Entry<String, String> item : sec.getValue().entrySet())
				sb.append(item.getKey()).append('=').append(item.getValue()).append('\n');
		}
		// The whole file is replaced with only what the maps hold, so comment lines and original
		// spacing from the read text are not kept.
		try (FileOutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			os.write(sb.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			Logger.logError(TAG, "save failed: " + fileName + " " + e);
		}
	}

	public String readString(String section, String key, String defValue) {
		LinkedHashMap<String, String> sec = sections.get(section);
		String value = sec == null ? null : sec.get(key);
		return value == null ? defValue : value;
	}

	public String getString(String section, String key, String defValue) {
		return readString(section, key, defValue);
	}

	public int readInt(String section, String key, int defValue) {
		try {
			// A missing key yields "", which fails parseInt and returns defValue. So does a value
			// like "12.5" or one beyond int range.
			return Integer.parseInt(readString(section, key, "").trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public int getInt(String section, String key, int defValue) {
		return readInt(section, key, defValue);
	}

	public void setString(String section, String key, String value) {
		section(section).put(key, value);
	}

	public void setInt(String section, String key, int value) {
		setString(section, key, String.valueOf(value));
	}

	private LinkedHashMap<String, String> section(String name) {
		LinkedHashMap<String, String> sec = sections.get(name);
		if (sec == null) {
			sec = new LinkedHashMap<String, String>();
			sections.put(name, sec);
		}
		return sec;
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) > 0)
			out.write(buf, 0, n);
		is.close();
		return out.toByteArray();
	}

	/**
	 * UTF-16 with a byte-order mark, else UTF-8. A leading mark, or the single 0xFF byte that
	 * TradeSession.saveConfigFile wrote before its UTF-8 text in earlier versions, is dropped.
	 */
	private static String decode(byte[] data) {
		// Java's UTF-16 charset reads the byte-order mark to pick the byte order and drops it. For
		// example, FF FE 41 00 decodes as "A".
		if (data.length >= 2 && ((data[0] == (byte) 0xFF && data[1] == (byte) 0xFE) || (data[0] == (byte) 0xFE && data[1] == (byte) 0xFF)))
			return new String(data, Charset.forName("UTF-16"));
		String text = new String(data, Charset.forName("UTF-8"));
		// A lone leading 0xFF byte is not valid UTF-8, so decoding turns it into U+FFFD. A UTF-8
		// mark (EF BB BF) becomes U+FEFF. Either one is removed here.
		if (text.length() > 0 && (text.charAt(0) == '\uFEFF' || text.charAt(0) == '\uFFFD'))
			text = text.substring(1);
		return text;
	}
}
