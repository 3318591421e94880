/*
 * Runnable tied to a StockInfoActivity whose run method has an empty body and does nothing.
 */
package obnonia.qlmobile.ui;

class StockInfoIdleRunnable implements Runnable {

    final StockInfoActivity stockInfoActivity;

    StockInfoIdleRunnable(StockInfoActivity activity)
    {
        this.stockInfoActivity = activity;
    }

    @Override
    public void run() {

    }
}
