/*
 * Groups the password settings list with the lock-timeout options. reset clears the settings list
 * and resets the timeout in place, keeping both holder objects.
 */
package trade.core.config;

import java.util.ArrayList;

import trade.request.OrderStatus;

/**
 * 委托交易查询的密码设置 (f_3020 的 pwdN) 和锁定时间 (f_3021)
 */
public class TradePasswordConfig {
	public static class PasswordSettings {
		public ArrayList<OrderStatus> items = new ArrayList<OrderStatus>();
	}

	public PasswordSettings pwdSettings = new PasswordSettings();
	public TimeoutInfo timeout = new TimeoutInfo();

	public void reset() {
		pwdSettings.items.clear();
		timeout.reset();
	}
}
