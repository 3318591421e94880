package trade.core.config;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个功能的定义 (trade_server.ini 的 [f_功能号] 段): 请求号、标题、跳转, 列表的列和明细的字段
 */
public class FunctionInfo {
	/** 功能头: func、标题、查询类型、各市场的跳转位置 */
	public static class ChangeIndexes {
		public int funcMain;			// func 的第一项, 请求类别
		public int funcSub;				// func 的第二项, 请求号
		public String cTitle = new String();	// 功能标题
		public String dTitle = new String();	// 明细标题
		public int jumpMain;			// 跳转: 一级菜单位置
		public int jumpSub;				// 跳转: 二级菜单位置
		public int usJumpMain;
		public int usJumpSub;
		public int shJumpMain;
		public int shJumpSub;
		public int szJumpMain;
		public int szJumpSub;
		public int queryType;			// 1 - 按日期区间查询历史
		public int startDate;
		public int endDate;
		public boolean calcMarketValue;	// 是否计算市值
		public int buyJumpMain;
		public int buyJumpSub;
		public int sellJumpMain;
		public int sellJumpSub;
		public int usBuyJumpMain;
		public int usBuyJumpSub;
		public int usSellJumpMain;
		public int usSellJumpSub;
	}

	public ChangeIndexes head = new ChangeIndexes();
	public CharSequence[] customNames;		// dN 的名称: 明细字段名
	public int[] customIds;					// dN 的字段号
	public HashMap<Integer, String> idTitles = new HashMap<Integer, String>();	// 字段号 -> 字段名
	public CharSequence[] unitNames;		// cN 的名称: 列表的列名
	public int[] unitDefaultIds;			// cN 的默认字段号
	public ArrayList<Integer> unitIds = new ArrayList<Integer>();	// 各列的字段号, 按顺序
	public ArrayList<ArrayList<Integer>> unitIdGroups = new ArrayList<ArrayList<Integer>>();	// 每列的字段号
	public boolean defaultId;				// true: 未配置 dn

	public void reset() {
		head = new ChangeIndexes();
		customNames = null;
		customIds = null;
		idTitles.clear();
		unitNames = null;
		unitDefaultIds = null;
		unitIds.clear();
		unitIdGroups.clear();
		defaultId = true;
	}
}
