/*
 * Checks the sell order page's price and amount step buttons and its price watcher without
 * starting an activity. The page is built on a wrapped context whose application context is a
 * fresh QLMobile, so it finds the app type it expects while resources come from the plain
 * Robolectric application set by @Config. initListeners runs first; only then are bare widgets and
 * a default CommonInfo assigned to the page's fields. Each test then sets field values directly
 * and calls a listener with a null view.
 */
package obnonia.qlmobile.trade.ui.hk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import obnonia.qlmobile.app.QLMobile;
import trade.core.config.CommonInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendOrderStepsTest {

    private TradeBuySell_SendOrder_Base order;

    @Before
    public void setUp() {
        final QLMobile app = new QLMobile();
        // Only getApplicationContext is redirected; every other call goes to the Robolectric
        // application.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return app;
            }
        };
        order = new TradeBuySell_SellOrder(context);
        order.initListeners();
        order.tradeConfig = new CommonInfo();
        order.codeEdit = new EditText(context);
        order.priceEdit = new EditText(context);
        order.priceDiffText = new TextView(context);
        order.amountEdit = new EditText(context);
        order.usableNumText = new TextView(context);
    }

    /** The price buttons step by the tick of the band the price is in: up from 10 by 0.02, down by 0.01. */
    @Test
    public void priceButtonsStepByBandTick() {
        // The tick depends on which side of 10 the price moves: 10.000 plus 0.02 gives 10.020,
        // while 10.000 minus 0.01 gives 9.990, both kept at three decimals.
        order.priceEdit.setText("10.000");
        order.pricePlusListener.onClick(null);
        assertEquals("10.020", order.priceEdit.getText().toString());

        order.priceEdit.setText("10.000");
        order.priceMinusListener.onClick(null);
        assertEquals("9.990", order.priceEdit.getText().toString());
    }

    /** A typed price keeps its text and shows its band's tick beside it. */
    @Test
    public void typedPriceShowsItsTick() {
        // setUp does not attach the watcher, so it is added here. A typed 12.34 keeps its two
        // decimals, and the field beside it shows 0.02.
        order.priceEdit.addTextChangedListener(order.priceWatcher);
        order.priceEdit.setText("12.34");
        assertEquals("12.34", order.priceEdit.getText().toString());
        assertEquals("0.02", order.priceDiffText.getText().toString());
    }

    /** The amount buttons step by the lot the quote reply stored; a sell stops at the usable amount and 0. */
    @Test
    public void amountButtonsStepByLot() {
        // Side 2 makes this a sell, so the usable amount caps the total. extraFlag holds the lot
        // of 500.
        order.orderSide = 2;
        order.extraFlag = 500;
        order.usableNumText.setText("2000");

        order.amountEdit.setText("1800");
        // 1800 plus 500 is 2300, which is over the usable 2000, so the result stops at 2000.
        order.amountPlusListener.onClick(null);
        assertEquals("2000", order.amountEdit.getText().toString());

        order.amountEdit.setText("300");
        // 300 minus 500 would be -200, so the result stops at 0.
        order.amountMinusListener.onClick(null);
        assertEquals("0", order.amountEdit.getText().toString());
    }
}
