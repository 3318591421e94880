package app.model;

/**
 * 行情查询的当前项。
 */
public class QItem {
}
