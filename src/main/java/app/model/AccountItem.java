/*
 * Record of a recently used quote account. The short constructor suits entries saved with only
 * account and password; the long one delegates to it and then adds broker and branch.
 */
package app.model;

/**
 * 最近登录过的一个行情账号，按 "账号-密码[-券商名-券商代码-营业部名-营业部代码]" 保存。
 */
public class AccountItem {
	public String account;
	public String password;
	public String brokerName;
	public int brokerCode;
	public String departmentName;
	public int departmentCode;

	public AccountItem(String account, String password) {
		this.account = account;
		this.password = password;
	}

	/**
	 * Codes are ints, so an item built with the short form reports 0 for both codes and null for
	 * both names.
	 */
	public AccountItem(String account, String password, String brokerName, int brokerCode,
			String departmentName, int departmentCode) {
		this(account, password);
		this.brokerName = brokerName;
		this.brokerCode = brokerCode;
		this.departmentName = departmentName;
		this.departmentCode = departmentCode;
	}
}
