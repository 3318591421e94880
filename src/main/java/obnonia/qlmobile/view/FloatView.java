/*
 * Shows a draggable button in its own overlay window through the application's WindowManager.
 * onTouchEvent swaps to the pressed image on down, moves the window under the finger on move, and
 * on up either snaps it to the nearer screen side or, if nothing was dragged, calls the stored
 * click listener.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import obnonia.qlmobile.huatai.hk.R;

public class FloatView extends ImageView {
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private int imageResId = R.drawable.trade_change_account_btn;
	private int posX = 0;
	private int posY = 200;
	private int viewHeight;
	private int viewWidth;
	private float rawX;
	private float rawYOffset;
	private boolean dragging;
	private boolean attached = false;
	private float touchDownX;
	private float touchDownY;

	private OnClickListener clickListener;

	public FloatView(Context context) {
		super(context);
		windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		dragging = false;
		this.setImageResource(imageResId);
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// Not focusable and not touch-modal, so key input stays with the app below and touches
		// outside this window pass through to it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗显示的停靠位置为左侧置顶
		layoutParams.width = dipToPx(context, 50f);
		layoutParams.height = dipToPx(context, 50f);

		layoutParams.x = posX;
		layoutParams.y = posY;
		// Being clickable makes super.onTouchEvent return true, so the MOVE and UP events of a
		// gesture keep arriving here.
		this.setClickable(true);
	}

	private void updatePosition() {

		// Centres x on the finger and puts the finger a quarter of the way down the view; a 100 by
		// 100 view with the finger at 300,450 gets x 250, y 425.
		layoutParams.x = (int) (rawX - viewWidth / 2);
		layoutParams.y = (int) (rawYOffset - viewHeight / 4);
		posX = layoutParams.x;
		posY = layoutParams.y;
		windowManager.updateViewLayout(this, layoutParams);
	}

	public void removeFromWindow() {
		if (attached) {
			windowManager.removeView(this);
			attached = false;
		}
	}

	public void addToWindow() {
		if (!attached) {
			windowManager.addView(this, layoutParams);
			attached = true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 获取该控件的高度与宽度
		viewHeight = this.getMeasuredHeight();
		viewWidth = this.getMeasuredWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect frame = new Rect();
		this.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		rawX = event.getRawX();
		rawYOffset = event.getRawY() - statusBarHeight;

		int width = getContext().getResources().getDisplayMetrics().widthPixels;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				// With width 1080 the split is 540: a release at 400 snaps rawX to 0, and one at
				// 700 snaps it to 1080.
				float first = width / 2;

				if (rawX <= first) {
					rawX = 0;
				} else {
					rawX = width;

				}
				updatePosition();

			} else {
				if (clickListener != null) {
					clickListener.onClick(this);
				}
			}
			setImageResource(R.drawable.trade_change_account_btn);
			touchDownY = 0;
			touchDownX = 0;
			break;
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			dragging = false;
			setImageResource(R.drawable.trade_change_account_press);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move drags only more than 35 px from both edges; at width 1080 that means rawX
			// above 35 and below 1045.
			if (rawX > 35 && width - rawX > 35) {
				dragging = true;
				updatePosition();
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		clickListener = onClickListener;
	}

	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds to nearest: 50dip at density 1.5 gives 75.
		return (int) (dip * density + 0.5f);
	}

}
