/*
 * Shows a vertical menu of buttons built from SubTitleItem entries inside an inflated layout.
 * updateView rebuilds the buttons: each gets its list position as its tag and the item id as its
 * view id, and all share one click listener created in initView. The programmatic selectors
 * setSelectedButtonById and setSelectedButtonByIndex both end in onButtonClick, which records the
 * id and notifies the registered ButtonChangedListener. No buttons exist until updateView is
 * called with a non-empty list.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

import app.model.SubTitleItem;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_Trade_MenuList extends LinearLayout {
    public static final String TAG = "Ctrl_Trade_MenuList";
    /**
     * Shared by every menu button; it is created once in initView, so buttons rebuilt by
     * updateView reuse it.
     */
    private View.OnClickListener buttonClickListener;
    private ButtonChangedListener buttonChangedListener;
    public LinearLayout.LayoutParams buttonLayoutParams;
    /**
     * Holds the buttons in display order, rebuilt by updateView; both setSelected methods search
     * this list.
     */
    protected ArrayList<Button> buttons = new ArrayList<>();
    protected Context context;
    /**
     * Set to the tapped button's view id in onButtonClick, and to the position of the item
     * matching currentIndex in updateView.
     */
    protected int selectedIndex = 0;
    private ScrollView scrollView;
    protected View rootView;

    /**
     * Receives the selected button, its list position (the tag), its view id (the item id) and its
     * text.
     */
    public interface ButtonChangedListener {
        void onButtonSelected(View view, int index, int id, String name);
    }

    public Ctrl_Trade_MenuList(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Looks up the scroll view only once; later calls keep the cached reference.
     */
    private void findScrollView() {
        if (this.scrollView == null) {
            this.scrollView = (ScrollView) rootView.findViewById(R.id.scroll_group_button);
        }
    }

    private void initView() {
        Logger.logInfoTag(TAG, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);
        // rootView is inflated without a parent, takes default params from addView, and then has
        // both width and height set to -1 (match parent).
        if (this.rootView == null) {
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.ctrl_trade_menulist, null);
            addView(this.rootView);
            ViewGroup.LayoutParams layoutParams = this.rootView.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            this.rootView.setLayoutParams(layoutParams);
        }
        createClickListener();
        findScrollView();
    }

    public void setOnButtonChangedListener(ButtonChangedListener listener) {
        this.buttonChangedListener = listener;
    }

    /**
     * Matches against view ids, which updateView takes from item.id. A negative id or an id with
     * no match does nothing.
     */
    public void setSelectedButtonById(int index) {
        Logger.logDebug(TAG, "setSelectedButtonById--->id = " + index);
        if (index < 0) {
            Logger.logError(TAG, "setSelectedButtonById--->id<0!");
            return;
        }
        Iterator<Button> it = this.buttons.iterator();
        while (it.hasNext()) {
            Button btn = it.next();
            if (btn.getId() == index) {
                onButtonClick(btn);
                return;
            }
        }
    }

    /**
     * Matches against the position tag set by updateView, so 0 selects the first button.
     */
    public void setSelectedButtonByIndex(int tag) {
        if (tag < 0) {
            Logger.logError(TAG, "setSelectedButton--->index<0!");
            return;
        }
        Iterator<Button> it = this.buttons.iterator();
        while (it.hasNext()) {
            Button button = it.next();
            if (((Integer) button.getTag()).intValue() == tag) {
                onButtonClick(button);
                return;
            }
        }
    }

    private void createClickListener() {
        this.buttonClickListener = new TradeMenuListClickListener(this);
    }

    /**
     * Common end point of both programmatic selections. A null button is logged and ignored. The
     * listener gets the tag as index and the view id as id.
     */
    void onButtonClick(Button btn) {
        if (btn == null) {
            Logger.logError(TAG, "procBtnClick--->btn==null!");
            return;
        }
        this.selectedIndex = btn.getId();
        Logger.logDebug(TAG, "procBtnClick--->index = " + btn.getId() + ", name = " + btn.getText().toString());
        if (this.buttonChangedListener != null) {
            this.buttonChangedListener.onButtonSelected(btn, ((Integer) btn.getTag()).intValue(), btn.getId(), btn.getText().toString());
        }
    }

    public Ctrl_Trade_MenuList(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    /**
     * currentIndex is compared with item ids, not positions. A null or empty list leaves the
     * existing buttons in place.
     */
    public void updateView(int currentIndex, String leftStr, ArrayList<SubTitleItem> list) {
        if (list == null || list.size() <= 0) {
            Logger.logError(TAG, "updateView--->list==null || list.size()<=0");
            return;
        }
        LinearLayout group = (LinearLayout) this.rootView.findViewById(R.id.group_button);
        if (group == null) {
            Logger.logError(TAG, "updateView--->group==null");
            return;
        }
        // Old buttons are cleared from both the layout and the buttons list, so tags restart at 0.
        group.removeAllViews();
        this.buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int i = 0;
        this.selectedIndex = 0;
        this.buttons.clear();
        Iterator<SubTitleItem> it = list.iterator();
        while (it.hasNext()) {
            SubTitleItem item = it.next();
            Button btn = new Button(this.context);
            btn.setTag(Integer.valueOf(i));
            btn.setId(item.id);
            btn.setOnClickListener(this.buttonClickListener);
            btn.setText(item.title);
            btn.setTextColor(Color.BLACK);
            btn.setTextSize(textSizeFor(item.title));
            if (currentIndex == item.id) {
                this.selectedIndex = i;
            }
            // Three items get the top, middle and bottom images. A single item is both first and
            // last, and takes the top image.
            if (i == 0) {
                btn.setBackgroundResource(R.drawable.trade_iphone_menu_up_imgbutton);
            } else if (i == list.size() - 1) {
                btn.setBackgroundResource(R.drawable.trade_iphone_menu_down_imgbutton);
            } else {
                btn.setBackgroundResource(R.drawable.trade_iphone_menu_mid_imgbutton);
            }
            // Gravity 1 is centre-horizontal; the same params object is shared by every button.
            this.buttonLayoutParams.gravity = 1;
            btn.setPadding(16, 0, 0, 0);
            btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            group.addView(btn, this.buttonLayoutParams);
            this.buttons.add(btn);
            i++;
        }
        ViewGroup.LayoutParams lp = group.getLayoutParams();
        lp.width = -1;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        group.setLayoutParams(lp);
    }

    /**
     * Returns 16 for any title.
     */
    private int textSizeFor(String leftStr) {
        return 16;
    }
}
