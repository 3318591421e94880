package trade.request;

public class TradeLoginSettings
{
	public int type = 0;
	public int level = 1;
	public int limit = 1;
	public int safeType = 0; // 安全方式
	public String userId = new String();
	public String token = new String();
}
