/*
 * Runnable that scrolls the mail scroll view down to the bottom of its content.
 */
package obnonia.qlmobile.ui;

class BrokerMailsScrollTask implements Runnable {
    final BrokerMailsActivity activity;

    BrokerMailsScrollTask(BrokerMailsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The offset is content height minus viewport height, e.g. 900 - 600 = 300; zero or less
        // means the content fits, so no scroll happens.
        int offset = activity.mailLayout.getMeasuredHeight() - activity.mailScroll.getHeight();
        if (offset > 0) {
            activity.mailScroll.scrollTo(0, offset);
        }
    }
}
