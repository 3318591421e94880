/*
 * Wraps one public int, layer, set at construction.
 */
package trade.core.config;

/**
 * 子菜单的显示方式: 0 - 平铺, 1 - 列表
 */
public class DisplayMode {
	public int layer;

	public DisplayMode(int layer) {
		this.layer = layer;
	}
}
