/*
 * Draws a captioned tab icon into its own width by height area from the canvas origin, ignoring
 * the Drawable bounds. Once setImageResource supplies an image, that image is stretched over the
 * area with the caption centered in textColor. Otherwise an alpha mask is tinted by the gradient
 * setGradient picks, and the caption is drawn under it in a gray gradient, over bg_tab when
 * selected.
 */
package obnonia.qlmobile.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import obnonia.qlmobile.huatai.hk.R;

public class TabDrawable extends Drawable {

	/**
	 * When non-null, draw uses this bitmap and skips the mask path entirely.
	 */
	private Bitmap image;
	private Bitmap alphaMask;
	private Bitmap background;
	private Shader bitmapShader;
	private Shader textShader;
	private Context context;
	private float textSize = 14;
	private int textColor;
	private int width = 120;
	private int height = 50;
	private boolean selected;
	private String text;

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Indexes outside 0 to 6 leave both colors 0, which is fully transparent. With neither mask
	 * nor image, the old icon shader is kept.
	 */
	public void setGradient(int index) {
		int[] colors = new int[2];	
		switch (index) {
		case 0:
			colors[0] = Color.LTGRAY;
			colors[1] = Color.DKGRAY;
			break;
		case 1:
			colors[0] = Color.CYAN;
			colors[1] = Color.BLUE;
			break;
		case 2:
			colors[0] = Color.MAGENTA;
			colors[1] = Color.rgb(292, 0x34, 0x64);
			break;
		case 3:
			colors[0] = Color.YELLOW;
			colors[1] = Color.rgb(0xff, 0x7e, 0x00);
			break;
		case 4:
			colors[0] = Color.WHITE;
			colors[1] = Color.LTGRAY;
			break;
		case 5:
			colors[0] = Color.MAGENTA;
			colors[1] = Color.RED;
			break;
		case 6:
			colors[0] = Color.rgb(0xff, 0x7e, 0x00);
			colors[1] = Color.rgb(0xff, 0x5a, 0x00);
			break;
		}
		if (alphaMask != null)
			bitmapShader = new LinearGradient(0, 0, 0,
					alphaMask.getHeight(), colors, null, Shader.TileMode.MIRROR);
		else if (image != null)
			bitmapShader = new LinearGradient(0, 0, 0,
					image.getHeight(), colors, null, Shader.TileMode.MIRROR);
		// The 10-pixel text gradient mirrors, so it repeats in bands down the caption; selected
		// tabs get the lighter pair.
		if (selected)
			textShader = new LinearGradient(0, 0, 0, 10, new int[]{ Color.WHITE, Color.LTGRAY }, null, Shader.TileMode.MIRROR);
		else
			textShader = new LinearGradient(0, 0, 0, 10, new int[]{ Color.LTGRAY, Color.DKGRAY }, null, Shader.TileMode.MIRROR);
	}
	
	public void setTextColor(int color) {
		textColor = color;
	}
	
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	
	public TabDrawable(Context context, int resImage, String text, boolean selected, int index, int width, int height) {
		
		// Set before setGradient runs, because setGradient reads it to pick the text shader.
		this.selected = selected;
		
		this.context = context;
		this.text = text;
		// A non-positive id skips setGradient, so both shaders stay null.
		if (resImage > 0) {
			Bitmap bm = decodeRaw(resImage);
			alphaMask = bm.extractAlpha();
			setGradient(index);
		}
		
		this.width = width;
		this.height = height;
		textSize = context.getResources().getDimension(R.dimen.font_tab);
		background = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_tab);
		
	}
	
	public TabDrawable(Context context, Bitmap alphaMask, String text, boolean selected, int index, int width, int height) {
		
		this.selected = selected;
		
		this.context = context;
		this.text = text;
		if (alphaMask != null)
			this.alphaMask = alphaMask;
		setGradient(index);
		
		this.width = width;
		this.height = height;
		textSize = context.getResources().getDimension(R.dimen.font_tab);
		background = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_tab);
		
	}
	
	@Override
	public void draw(Canvas c) {
		if (image != null) {
			int iw = image.getWidth();
			int offset = (width - iw) / 2;
			
			c.drawColor(0);
			Paint paint = new Paint();
			// Used as the destination, so the image is scaled to fill the whole area.
			Rect srcRect = new Rect(0, 0, width, height);
			c.drawBitmap(image, null, srcRect, paint);
			{
				paint.setColor(textColor);
				paint.setTextSize(textSize);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setAntiAlias(true);
				Paint.FontMetrics fm = paint.getFontMetrics();
				// Ascent is negative, so the baseline sits at (height + |ascent|) / 2; height 50
				// and ascent -14 give 32.
				int ntop = (int) (height - fm.ascent) / 2;
				c.drawText(text, width / 2, ntop, paint);
			}
		}
		else {
			int iw = alphaMask.getWidth();
			int ih = alphaMask.getHeight();
			int offset = (width - iw) / 2;
			// Top of the mask, centering the mask plus one text-size line: height 50, textSize 14
			// and mask height 24 give 6.
			int ntop = (height - (int) textSize - ih) / 2;
			
			Paint mainPaint = new Paint();
			
			if (selected) {
				c.drawBitmap(background, (width - background.getWidth()) / 2, 0, mainPaint);
			}
			else
				c.drawColor(0);
				
			mainPaint.setTextSize(textSize);
			mainPaint.setTextAlign(Paint.Align.CENTER);
			mainPaint.setShader(textShader);
			mainPaint.setAntiAlias(true);
			Paint.FontMetrics fm = mainPaint.getFontMetrics();
			// With the numbers above and ascent -13, top is 33 / 2 = 16, putting the baseline at
			// 46, inside the space below the mask.
			int top = (int) (height - ntop - ih - fm.ascent) / 2;
			c.drawText(text, width / 2, ntop + ih + top, mainPaint);

			// Swapped in after the text is drawn. For an alpha-only mask such as the one
			// extractAlpha returns, the shader supplies the colors where the mask is opaque.
			mainPaint.setShader(bitmapShader);
			
			c.drawBitmap(alphaMask, offset, ntop,
					mainPaint);	
		}
	}

	public void setImageResource(int i) {
		Bitmap alphaBmp = decodeRaw(i);
		image = alphaBmp;
	}

	/**
	 * The stream is closed whether or not decoding succeeds, and a failure to close is ignored.
	 */
	private Bitmap decodeRaw(int id) {
		InputStream in = context.getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
	
	@Override
	public int getOpacity() {
		return 0;
	}
	
	@Override
	public void setAlpha(int arg0) {
	}
	
	@Override
	public void setColorFilter(ColorFilter arg0) {
	}
}
