/*
 * Runnable tied to a StockInfoActivity whose run method has an empty body, so running it has no
 * effect.
 */
package obnonia.qlmobile.ui;

class StockInfoNoopRunnable implements Runnable{

    final StockInfoActivity stockInfoActivity;

    StockInfoNoopRunnable(StockInfoActivity activity)
    {
        this.stockInfoActivity = activity;
    }

    @Override
    public void run() {

    }
}
