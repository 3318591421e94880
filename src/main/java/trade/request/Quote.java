package trade.request;

/**
 * A plain holder. Its fields start as null or zero, and nothing here fills them.
 */
public class Quote {
    public int id;
    public String name;
    public String market;
    public String type;
    public int count;
    public String note;
    public String level;
}
