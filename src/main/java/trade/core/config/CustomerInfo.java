/*
 * Holds the settings for editing customer information: titles and hints for the trade and fund
 * password forms, lists of password category names and ids, lock-timeout options and account-check
 * hints. reset empties every part. It replaces the two password items and the account-check object
 * with new ones, and clears the two lists and the timeout in place.
 */
package trade.core.config;

import java.util.ArrayList;

/**
 * 客户信息修改: 密码类别 (f_120)、锁定时间 (f_2)、开户核查 (f_122)
 */
public class CustomerInfo {
	/** 一类密码的名称和三个输入框的标题、提示 */
	public static class PasswordItem {
		public String name = new String();
		public int category;
		public String oldTitle = new String();
		public String oldHint = new String();
		public String newTitle = new String();
		public String newHint = new String();
		public String confirmTitle = new String();
		public String confirmHint = new String();
	}

	/** 开户核查的提示语句 */
	public static class AccountCheck {
		public String nameHint = new String();
		public String idNumberHint = new String();
	}

	public PasswordItem tradePassword = new PasswordItem();		// 类别 1
	public PasswordItem fundPassword = new PasswordItem();		// 类别 2
	public ArrayList<String> categoryNames = new ArrayList<String>();
	public ArrayList<String> categoryIds = new ArrayList<String>();
	public TimeoutInfo timeout = new TimeoutInfo();
	public AccountCheck accountCheck = new AccountCheck();

	public void reset() {
		tradePassword = new PasswordItem();
		fundPassword = new PasswordItem();
		// The lists and the timeout are cleared in place rather than replaced. Any other holder of
		// a reference to them therefore sees the empty state too.
		categoryNames.clear();
		categoryIds.clear();
		timeout.reset();
		accountCheck = new AccountCheck();
	}
}
