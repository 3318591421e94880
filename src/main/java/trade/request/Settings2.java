package trade.request;

public class Settings2
{
	public int type = 0;
	public int level = 1;
	public int limit = 1;
	public int flag = 0; // 标识
	public String userId = new String();
	public String token = new String();
}
