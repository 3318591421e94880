package trade.core.config;

/**
 * 融资融券担保品划转: 普通->信用 和 信用->普通 两个方向的查询功能号
 */
public class RzrqDbQueryId {
	public int queryIdPt2xy;
	public int queryIdXy2pt;
}
