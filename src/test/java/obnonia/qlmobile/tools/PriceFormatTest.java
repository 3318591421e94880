package obnonia.qlmobile.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.QuoteRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceFormatTest {

    /** The quote list's price cell: prices held in 1/10000, shown with the stock's decimals, coloured against the base price, "---" without a quote. */
    @Test
    public void priceFieldTextAndColour() {
        QuoteRecord r = new QuoteRecord();
        r.unitScale = 2;
        r.basePrice = 100000;
        r.priceD = 105000;
        QuoteRecord.DisplayField f = r.getDisplayField(5);
        assertEquals("10.50", f.text);
        assertEquals(DensityUtil.COLOR_UP, f.color);

        r.priceD = 99500;
        f = r.getDisplayField(5);
        assertEquals("9.95", f.text);
        assertEquals(DensityUtil.COLOR_DOWN, f.color);

        r.priceD = 0;
        assertEquals("---", r.getDisplayField(5).text);
    }

    /** Large values are cut to six digits with 万 or 亿; zero shows "---". */
    @Test
    public void largeValuesAreShortened() {
        assertEquals("123456", DensityUtil.formatVolume(123456L, 0, 1, 6, false));
        assertEquals("123.5万", DensityUtil.formatVolume(1234567L, 0, 1, 6, false));
        assertEquals("-12.35亿", DensityUtil.formatVolume(-1234567890L, 0, 1, 6, false));
        assertEquals("+1234", DensityUtil.formatVolume(123456L, 0, 100, 6, true));
        assertEquals("---", DensityUtil.formatVolume(0L, 0, 1, 6, false));
    }

    /** Change rates against the previous close; no trade or no base gives "---". */
    @Test
    public void changeRate() {
        assertEquals("5.00%", DensityUtil.formatChange(50, 1000, 1050, true, true));
        assertEquals("-0.50", DensityUtil.formatChange(-5, 1000, 995, true, false));
        assertEquals("---", DensityUtil.formatChange(0, 1000, 0, true, true));
        assertEquals("---", DensityUtil.formatChange(50, 0, 1050, true, true));
    }

    /** HK order prices step by the spread of the band the price is in. */
    @Test
    public void hkPriceSteps() {
        assertEquals(99100, DensityUtil.stepPrice(99000, true));
        assertEquals(100200, DensityUtil.stepPrice(100000, true));
        assertEquals(99900, DensityUtil.stepPrice(100000, false));
    }
}
