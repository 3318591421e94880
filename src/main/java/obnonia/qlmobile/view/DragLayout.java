/*
 * Lets a tile be dragged onto one of a set of target slots and dropped there as a copy. On touch
 * down it snapshots itself from its drawing cache into a floating ImageView in its grandparent,
 * then moves that image with the finger. On release it tests the raw screen point against every
 * target group, and the image is removed on release or cancel. A hit replaces the target's
 * children with a copy of this tile's image and text, a badge, a tag and a click listener. The
 * content image, text, function id, file name and targets must be set before a drop.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class DragLayout extends LinearLayout {

    // 触摸的位置
    private int touchX = 0;
    private int touchY = 0;

    // 移动的图标
    private ImageView dragImage;

    // 可以落的位置
    private ViewGroup[] insertLayouts;
    /**
     * Last left, top, right, bottom of the dragged image in parent coordinates, rewritten on every
     * move.
     */
    private int[] currentLayout = new int[4];

    // 绑定的对应图片的资源
    private ImageView contentImage;
    private String imageFileName;
    private TextView contentText;
    private int functionId;
    private Context context;

    public DragLayout(Context context) {
		super(context);
		this.context = context;
        // Needed so getDrawingCache returns a bitmap for the drag image.
        this.setDrawingCacheEnabled(true);
	}

    public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        this.setDrawingCacheEnabled(true);
	}
    
	public ImageView getContentImage() {
        return contentImage;
    }

    public TextView getContentText() {
        return contentText;
    }

    public int[] getCurrentLayout() {
        return currentLayout;
    }

    public int getFunctionID() {
        return functionId;
    }

    public String getImagFileName() {
        return imageFileName;
    }

    public ViewGroup[] getInsertLayout() {
        return insertLayouts;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Raw screen coordinates, compared in dropOnGroup against each target's
        // getLocationOnScreen.
        int clientX = (int) event.getRawX();
        int clientY = (int) event.getRawY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touchX = x;
            touchY = y;

            // 新建一个imageView
            dragImage = new ImageView(context);
            // The preview goes into the grandparent with this tile's layout params and is raised
            // above its siblings, so it can move beyond this tile's own parent.
            dragImage.setImageBitmap(this.getDrawingCache());
            ((ViewGroup) getParent().getParent()).addView(dragImage, this.getLayoutParams());
            dragImage.bringToFront();

            break;

        case MotionEvent.ACTION_MOVE:
            // Offset from the down point. Since touchX is reset below to x - deleX, which equals
            // its old value, the offset is always measured from the original touch. This tile
            // itself does not move, so left and top stay fixed.
            int deleX = x - touchX;
            int deleY = y - touchY;
            int left = this.getLeft();
            int top = this.getTop();

            // 计算位置移动
            if (deleX != 0 || deleY != 0) {
                // The image is only re-laid when the finger actually moved.
                dragImage.layout(left + deleX, top + deleY, left + deleX + this.getWidth(), top + deleY
                        + this.getHeight());
            }

            currentLayout[0] = left + deleX;
            currentLayout[1] = top + deleY;
            currentLayout[2] = currentLayout[0] + this.getWidth();
            currentLayout[3] = currentLayout[1] + this.getHeight();

            touchX = x - deleX;
            touchY = y - deleY;

            break;

        case MotionEvent.ACTION_UP:

            // 计算是否能够存放
            if (insertLayouts != null) {
                // Every target is tested, and a drop is only accepted inside a group whose tag is
                // true.
                for (int i = 0; i < insertLayouts.length; i++) {
                    dropOnGroup(insertLayouts[i], clientX, clientY);
                }
            }

            // 删除imageView
            ViewGroup layout = (ViewGroup) this.getParent();
            layout = (ViewGroup) layout.getParent();
            layout.removeView(dragImage);

            break;

        case MotionEvent.ACTION_CANCEL:
            // 删除imageView
            ((ViewGroup) getParent().getParent()).removeView(dragImage);

            break;
        }
        // Always consuming the event keeps the move, up and cancel events coming to this view.
        return true;
    }

    public void setContentImage(ImageView contentImage) {
        this.contentImage = contentImage;
    }

    public void setContentText(TextView contentText) {
        this.contentText = contentText;
    }

    public void setFunctionID(int functionID) {
        this.functionId = functionID;
    }

    public void setImagFileName(String imagFileName) {
        this.imageFileName = imagFileName;
    }

    public void setInsertLayout(ViewGroup[] insertLayout) {
        this.insertLayouts = insertLayout;
    }

    // 落下到一个控件上
    public void dropOnGroup(ViewGroup group, int x, int y) {
        int[] location = new int[2];
        group.getLocationOnScreen(location);
        // 判断是否落在这个区域上

        boolean flag = (Boolean) group.getTag();

        Logger.logInfoTag("location", location[0] + "," + location[1]);
        // Strict bounds check: a point exactly on an edge does not count as a hit.
        if (x > location[0] && x < location[0] + group.getWidth() && y < location[1] + group.getHeight() && y > location[1]
                && flag) {
            Logger.logInfoTag("location", "true");
            // 删除唯一控件
            // 更改为当前的控件
            LinearLayout rLayout = new LinearLayout(context);
            rLayout.setOrientation(LinearLayout.VERTICAL);
            rLayout.setGravity(Gravity.CENTER);
            LayoutParams layoutParams = new LayoutParams(this.getWidth(), this.getHeight());
            rLayout.setLayoutParams(layoutParams);

            // 图片的部分
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundDrawable(contentImage.getBackground());
            imageView.setLayoutParams(contentImage.getLayoutParams());
            rLayout.addView(imageView);

            // 绑定角标
            BadgeView badgeView = new BadgeView(context, imageView);
            badgeView.setBackgroundResource(R.drawable.drag_delete);
            badgeView.setBadgePosition(1);
            badgeView.setBadgeMargin(-1, -1);
            badgeView.show();

            // 绑定文字的部分
            TextView tempText = new TextView(context);
            tempText.setText(contentText.getText());
            tempText.setTextColor(Color.WHITE);
            tempText.setTextSize(contentText.getTextSize());
            tempText.setLayoutParams(contentText.getLayoutParams());
            tempText.setGravity(contentText.getGravity());
            // This replaces the layout params copied two lines above.
            tempText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            rLayout.addView(tempText);

            // 替换当前控件
            group.removeAllViews();
            group.addView(rLayout);

            // The tag records the function id and file name as "id,name".
            rLayout.setTag(getFunctionID() + "," + getImagFileName());
            rLayout.setOnClickListener(new ViewRemoveClickListener(this, flag, group));
        } else {
            Logger.logInfoTag("location", "false" + x + "," + y);
        }
    }

    final void addEmptySlot(ViewGroup viewGroup) {
        LinearLayout rLayout = new LinearLayout(context);
        rLayout.setLayoutParams(new LayoutParams(this.getWidth(), this.getHeight()));
        rLayout.setOrientation(LinearLayout.VERTICAL);
        rLayout.setGravity(Gravity.CENTER);

        // 图片的部分
        ImageView imageView = new ImageView(context);
        // 设置背景图片
        imageView.setBackgroundResource(R.drawable.drag_empty);

        // The image is a square three fifths of the tile width; a 100 px tile gives 60 × 60.
        LayoutParams layoutParams = new LayoutParams(this.getWidth() * 3 / 5, this.getWidth() * 3 / 5);
        imageView.setLayoutParams(layoutParams);
        rLayout.addView(imageView);

        // 文字
        TextView empText = new TextView(context);

        empText.setText("空");
        // 设置字体大小
        empText.setTextSize(10);

        empText.setTextColor(Color.WHITE);
        empText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rLayout.addView(empText);
        viewGroup.addView(rLayout);
    }
}
