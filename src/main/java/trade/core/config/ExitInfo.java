/*
 * Holds a pair of menu positions, main and sub, for a jump.
 */
package trade.core.config;

/**
 * 退市跳转: 一级、二级菜单的位置
 */
public class ExitInfo {
	public int jumpMain;
	public int jumpSub;
}
