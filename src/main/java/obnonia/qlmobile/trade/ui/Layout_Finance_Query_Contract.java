/*
 * Contract query screen that reuses Layout_Trade_Query as is and only swaps the list's item click
 * handler.
 */
package obnonia.qlmobile.trade.ui;

public class Layout_Finance_Query_Contract extends Layout_Trade_Query {
    public static final String TAG;

    static {
        TAG = "Layout_Finance_Query_Contract";
    }

    protected Layout_Finance_Query_Contract() {
        super(null, null, 0);
    }

    @Override
    protected void bindListeners() {
        // Super runs first, so the handler set next is the one the list keeps.
        super.bindListeners();
        this.listView.setOnItemClickListener(this.itemClickListener = new LayoutFinanceContractItemClickListener(this));
    }
}
