package trade.core.config;

/**
 * 融资融券: 某功能段的 "查询" 项, 如 "q_3010"
 */
public class QueryConfig {
	public int queryId;
}
