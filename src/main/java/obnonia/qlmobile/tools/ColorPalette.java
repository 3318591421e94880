/*
 * Fixed color constants as packed ARGB ints built with android.graphics.Color; each is fully
 * opaque except the translucent rose, whose alpha is 200 of 255.
 */
package obnonia.qlmobile.tools;

import android.graphics.Color;

/**
 * Holds only static constants, so callers read the int values directly, for example to pass to a
 * view or paint color setter.
 */
public final class ColorPalette
{
    ///////////////////////////////////////////////////////////////////////////
    //  Fields.
    ///////////////////////////////////////////////////////////////////////////

    // Red.
    public static final int colorRed = Color.rgb(180, 6, 27);

    // green.
    public static final int colorGreen = Color.rgb(123, 159, 88);

    // Dark red.
    public static final int colorDarkRed = Color.rgb(180, 6, 27);

    // Orange.
    public final static int colorOrange = Color.rgb(255, 166, 0);

    // Deep orange.
    public final static int colorDeepOrange = Color.rgb(255, 126, 0);

    // Yellow.
    public final static int colorYellow = Color.rgb(255, 200, 0);

    // Gold.
    public final static int colorGold = Color.rgb(255, 200, 0);

    // Translucent rose.
    public final static int colorTranslucentRose = Color.argb(200, 195, 62, 88);

    // Navy.
    public final static int colorNavy = Color.rgb(16, 38, 55);

    // Amber.
    public final static int colorAmber = Color.rgb(232, 117, 2);
}
