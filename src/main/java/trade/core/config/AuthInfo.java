/*
 * Holds the ordered list of permission items, one AuthItem each.
 */
package trade.core.config;

import java.util.ArrayList;

/**
 * 权限开通 (f_121)
 */
public class AuthInfo {
	public ArrayList<AuthItem> items = new ArrayList<AuthItem>();
}
