package app.core.trade.request;

/**
 * 保存的交易账号: the name and password the trade login screen offers for a saved account.
 */
public class TradeAccount {
	public String accountName;
	public String accountPassword;
}
