package trade.core.config;

/**
 * 权限开通的一项 (f_121 中的 requestN/typeN/nameN/gdzhN/contentfileN/showstatusN)
 */
public class AuthItem {
	public boolean request;					// 是否需要查询开通状态
	public int type;						// 协议类别
	public String name = new String();
	public boolean shareholderAccount;		// 是否按股东账号分别开通
	public String contentFile = new String();	// 协议内容所在的文件
	public boolean showStatus;				// 是否显示开通状态
}
