/*
 * Holds the RGB colours shared by the trade screens, each packed into an int by Color.rgb;
 * Ctrl_Trade_SubTitle uses BLUE as the text colour of a pressed style-1 button.
 */
package obnonia.qlmobile.trade.ui;

import android.graphics.Color;

public final class TradeColors {

	public static final int BLUE = Color.rgb(0, 138, 255);   //008AFF
	public static final int YELLOW = Color.rgb(246, 255, 0);
	public static final int BROWN  = Color.rgb(174, 78, 0);
	public static final int GRAY = Color.rgb(160, 160, 160);
	public static final int DARK_GRAY = Color.rgb(46, 46, 46);
	
	public static final int RED = Color.rgb(208, 52, 69);
	public static final int GREEN = Color.rgb(32, 138, 0);
	public static final int PINK = Color.rgb(255, 234, 239);
	public static final int MINT = Color.rgb(222, 245, 238);
	
}
