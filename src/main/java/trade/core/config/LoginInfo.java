/*
 * Holds the settings of the trade login screen: display flags, titles and hints for the account
 * and password fields, the account property and type lists, the account-opening button text, tip
 * and address, and the security modes. reset sets both show flags to true and the dynamic-password
 * flag to false, blanks every string and clears the lists in place. A newly built object starts
 * with all three flags false until reset is called.
 */
package trade.core.config;

import java.util.ArrayList;

import trade.request.ConfigEntry;
import trade.request.ProxyInfo;
import trade.request.AccountPropertyInfo;

/**
 * 交易登录界面的配置, 来自 trade_server.ini 的 [login] 段
 */
public class LoginInfo {
	public boolean showAccountProperty;						// 是否显示账号属性
	public boolean showAccountType;							// 是否显示账号类型
	public String modeName = new String();					// 模式名称
	public String typeName = new String();					// 类型名称
	public String accountTitle = new String();
	public String accountHint = new String();
	public String passwordTitle = new String();
	public String passwordHint = new String();
	public ArrayList<AccountPropertyInfo> accountProperties = new ArrayList<AccountPropertyInfo>();	// 账号属性: 名称,值
	public ArrayList<ConfigEntry> accountTypes = new ArrayList<ConfigEntry>();		// 账号类型
	public String buttonName = new String();				// 开户按钮名称
	public String confirmTip = new String();				// 开户确认提示
	public String url = new String();						// 开户网址
	public boolean showDynamicPassword;						// 是否显示动态口令
	public ArrayList<ProxyInfo> securityModes = new ArrayList<ProxyInfo>();		// 安全方式

	public void reset() {
		showAccountProperty = true;
		showAccountType = true;
		modeName = "";
		typeName = "";
		accountTitle = "";
		accountHint = "";
		passwordTitle = "";
		passwordHint = "";
		accountProperties.clear();
		accountTypes.clear();
		buttonName = "";
		confirmTip = "";
		url = "";
		showDynamicPassword = false;
		securityModes.clear();
	}
}
