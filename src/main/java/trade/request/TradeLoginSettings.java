/*
 * Holds trade login choices; account type and market start at 1, the others at 0 or empty.
 */
package trade.request;

public class TradeLoginSettings
{
	public int accountAtt = 0;
	public int accountType = 1;
	public int market = 1;
	public int safeType = 0; // 安全方式
	public String userId = new String();
	public String password = new String();
}
