/*
 * Plain record of a saved trade account, built either from the account alone or from all four
 * parts of its saved form.
 */
package app.model;

/**
 * 最近登录过的交易账号，按 "账号-账号属性-账号类型编号-类型限制" 保存；只有账号时其余为 0。
 */
public class AccountEntry {
	public String account;
	public int accountAtt;
	public int configId;
	public int limit;

	public AccountEntry(String account) {
		this.account = account;
	}

	public AccountEntry(String account, int accountAtt, int configId, int limit) {
		this.account = account;
		this.accountAtt = accountAtt;
		this.configId = configId;
		this.limit = limit;
	}
}
