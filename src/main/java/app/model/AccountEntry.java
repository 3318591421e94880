package app.model;

/**
 * 最近登录过的交易账号，按 "账号-服务器端口-账号类型编号-类型限制" 保存；只有账号时其余为 0。
 */
public class AccountEntry {
	public String account;
	public int serverPort;
	public int configId;
	public int limit;

	public AccountEntry(String account) {
		this.account = account;
	}

	public AccountEntry(String account, int serverPort, int configId, int limit) {
		this.account = account;
		this.serverPort = serverPort;
		this.configId = configId;
		this.limit = limit;
	}
}
