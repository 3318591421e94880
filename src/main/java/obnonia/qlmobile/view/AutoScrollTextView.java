/*
 * Draws the view's own text and, while scrolling, moves it left by one speed step per frame,
 * wrapping back to the start once the text has fully left the left edge. onDraw uses the text,
 * paint and positions that setupScroll stores, so setupScroll runs after the text is set. Clicks
 * toggle scrolling on and off.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoScrollTextView extends TextView implements View.OnClickListener {

	private float textWidth = 0;
	/**
	 * The text is drawn at x = endX - curX. curX runs from textWidth up to wrapX, so x moves from
	 * offset down to -textWidth.
	 */
	private float offset = 0, curX = 0, baseY = 0;
	private float endX = 0, wrapX = 0;
	public boolean scrolling = false;
	private Paint paint = null;
	private CharSequence text = "";
	private float speed = 1.0f;
	private int textColor = 0xffffff00;

	public AutoScrollTextView(Context context) {
		super(context);
		
		bindClick();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		bindClick();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		bindClick();
	}
	
	private void bindClick() {
		setOnClickListener(this);
	}
	
	
	public void setupScroll(float offset, int textColor) {
		text = super.getText();
		paint = super.getPaint();
		
		text = getText().toString();
		this.textWidth = paint.measureText(text.toString());
		
		this.offset = offset;
		this.curX = this.textWidth;
		this.endX = this.offset + this.curX;
		this.wrapX = this.offset + this.curX * 2;
		
		baseY = getTextSize() + getPaddingTop();
		
		this.textColor = textColor;
		paint.setColor(textColor);
	}
	
	public void stopScroll() {
		this.scrolling = false;
		invalidate();
	}
	
	public float getSpeed() {
		return speed;
	}
	
	public int getTextColor() {
		return this.textColor;
	}
	
	@Override
	public void onClick(View v) {
		if (this.scrolling)
			stopScroll();
		else
			startScroll();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawText(text, 0, text.length(), endX - curX, baseY, paint);
		if (scrolling == false)
			return;
		
		// Example: offset 0 and textWidth 100 give endX 100 and wrapX 200, so x falls from 0 to
		// -100 and then snaps back to 0.
		curX += speed;
		if (curX > wrapX) {
			curX = textWidth;
		}
		// Requesting another draw from inside onDraw drives the animation frame by frame until
		// scrolling is cleared.
		invalidate();
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	@Override
	public void setTextColor(int color) {
		this.textColor = color;
		super.setTextColor(color);
		if (paint != null)
			paint.setColor(color);
		invalidate();
	}

	public void startScroll() {
		this.scrolling = true;
		invalidate();
	}

}
