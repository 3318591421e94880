package trade.core.config;

/**
 * 菜单项, 菜单段中的一行 "text,id,arg"
 */
public class TradeMenuItem {
	public String title;		// 显示的名称
	public int id;				// 功能号
	public String name;			// 参数, 子菜单名或显示方式

	public TradeMenuItem(String title, int id, String name) {
		this.title = title;
		this.id = id;
		this.name = name;
	}
}
