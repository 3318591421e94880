/*
 * Both fields start as empty strings rather than null, so readers can use them before any values
 * are set.
 */
package app.core.model;

/**
 * 保存在本机的行情登录用户名和密码（profile.txt 解密后得到）。
 */
public class UserProfile {
	public String user = "";
	public String password = "";
}
