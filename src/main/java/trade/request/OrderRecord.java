/*
 * Mutable order row holding a name, side flag, order number, code, note, account, count and state.
 * reset returns every string to empty and every int to 0, and the constructor calls it.
 */
package trade.request;

public class OrderRecord
{
	public String name = new String();
	public int type = 0; // 买卖标识
	public String orderNo = new String(); // 委托号
	public String stockCode = new String(); // 证券代码
	public String note = new String(); // 备注
	public String account=new String(); // 资金账号
	public int count = 0; // 数量
	public int state = 0; // 委托状态
	
	public OrderRecord()
	{
		reset();
	}
	
	public void reset()
	{
		name = "";
		type = 0;
		orderNo = "";
		stockCode = ""; 
		note = "";
		account="";
		count = 0;
		state = 0;
	}
}
