/*
 * Plain holder of one quote's id, name, market, code and numbered fields, with no behaviour.
 */
package trade.request;

public class Quote {
    public int id;
    public String name;
    public String market;
    public String type;
    public int count;
    public String note;
    public String level;
    public String code;
    public String field80;
    public int field81;
    public String field82;
    public String field85;
}
