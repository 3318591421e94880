/*
 * A query menu activity that inflates a page of nineteen buttons into a ViewFlipper and sends
 * every button's click to one QueryMenuClickListener. It registers itself as app.rrQueryActivity
 * so other code can call its dialog methods. The three dialog methods build alerts on the parent
 * of app.mainTabHost, each with its own confirm listener. onKeyDown reports every key as not
 * handled.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class RR_TradeQueryActivity extends Activity {
    public static final String TAG = "RR_TradeQueryActivity";

    /**
     * The application object, cast in onCreate; it is null until onCreate runs.
     */
    QLMobile app;
    /**
     * Set to this activity in onCreate.
     */
    Context activity;

    /**
     * One field per menu button, each looked up inside listPage in onCreate.
     */
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    Button button7;
    Button button8;
    Button button9;
    Button button10;
    Button button11;
    Button button12;
    Button button13;
    Button button14;
    Button button15;
    Button button16;
    Button button17;
    Button button18;
    Button button19;

    /**
     * Public and starts at 1; nothing in this class changes it.
     */
    public int pageIndex = 1;

    /**
     * The four slide animations are loaded from resources in onCreate.
     */
    private Animation slideInLeft;
    private Animation slideOutLeft;
    private Animation slideInRight;
    private Animation slideOutRight;

    /**
     * flipper holds listPage, the inflated menu page, as its child.
     */
    private ViewFlipper flipper;
    private View listPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.logDebug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sh_trade_query);

        app = (QLMobile) this.getApplication();
        activity = this;
        // Registering on app lets other code reach this activity through the application object.
        app.rrQueryActivity = this;

        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);

        flipper = (ViewFlipper) this.findViewById(R.id.flipper);

        // Inflated without a parent and then added to the flipper, which places the menu buttons
        // in this window.
        listPage = LayoutInflater.from(this).inflate(R.layout.rr_trade_query_list, null);
        flipper.addView(listPage);

        button1 = (Button) this.listPage.findViewById(R.id.button_1);
        // buttonClickListener is a field initialiser, which Java runs when the activity object is
        // constructed, so it is already set when onCreate uses it here.
        button1.setOnClickListener(buttonClickListener);
        button2 = (Button) this.listPage.findViewById(R.id.button_2);
        button2.setOnClickListener(buttonClickListener);
        button3 = (Button) this.listPage.findViewById(R.id.button_3);
        button3.setOnClickListener(buttonClickListener);
        button4 = (Button) this.listPage.findViewById(R.id.button_4);
        button4.setOnClickListener(buttonClickListener);
        button5 = (Button) this.listPage.findViewById(R.id.button_5);
        button5.setOnClickListener(buttonClickListener);
        button6 = (Button) this.listPage.findViewById(R.id.button_6);
        button6.setOnClickListener(buttonClickListener);
        button7 = (Button) this.listPage.findViewById(R.id.button_7);
        button7.setOnClickListener(buttonClickListener);
        button8 = (Button) this.listPage.findViewById(R.id.button_8);
        button8.setOnClickListener(buttonClickListener);
        button9 = (Button) this.listPage.findViewById(R.id.button_9);
        button9.setOnClickListener(buttonClickListener);
        button10 = (Button) this.listPage.findViewById(R.id.button_10);
        button10.setOnClickListener(buttonClickListener);
        button11 = (Button) this.listPage.findViewById(R.id.button_11);
        button11.setOnClickListener(buttonClickListener);
        button12 = (Button) this.listPage.findViewById(R.id.button_12);
        button12.setOnClickListener(buttonClickListener);
        button13 = (Button) this.listPage.findViewById(R.id.button_13);
        button13.setOnClickListener(buttonClickListener);
        button14 = (Button) this.listPage.findViewById(R.id.button_14);
        button14.setOnClickListener(buttonClickListener);
        button15 = (Button) this.listPage.findViewById(R.id.button_15);
        button15.setOnClickListener(buttonClickListener);
        button16 = (Button) this.listPage.findViewById(R.id.button_16);
        button16.setOnClickListener(buttonClickListener);
        // button16 gets the shared listener, but GONE hides it and removes it from the layout.
        button16.setVisibility(View.GONE);
        button17 = (Button) this.listPage.findViewById(R.id.button_17);
        button17.setOnClickListener(buttonClickListener);
        button18 = (Button) this.listPage.findViewById(R.id.button_18);
        button18.setOnClickListener(buttonClickListener);
        button19 = (Button) this.listPage.findViewById(R.id.button_19);
        button19.setOnClickListener(buttonClickListener);
    }

    /**
     * One listener instance, given this activity, serves every button.
     */
    private View.OnClickListener buttonClickListener = new QueryMenuClickListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * setCancelable(false) stops back presses and outside touches from dismissing this dialog, so
     * only the confirm button with QueryCloseDialogListener closes it. Like the other two dialogs,
     * it is built on the parent of app.mainTabHost rather than on this activity.
     */
    public void showDisconnectDialog() {
        new AlertDialog.Builder(this.app.mainTabHost.getParent()).setTitle(R.string.trade_disconnect_title)
                .setMessage(R.string.trade_disconnect_msg).setCancelable(false)
                .setPositiveButton("确定", new QueryCloseDialogListener(this)).create().show();
    }

    /**
     * Cancelable by default; the confirm button runs QueryDialogDismissListener.
     */
    public void showLockDialog() {
        new AlertDialog.Builder(this.app.mainTabHost.getParent()).setTitle(R.string.trade_lock_title)
                .setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new QueryDialogDismissListener(this))
                .create().show();
    }

    /**
     * Cancelable by default; the confirm button runs QueryDialogConfirmListener.
     */
    public void showTimeoutDialog() {
        new AlertDialog.Builder(this.app.mainTabHost.getParent()).setTitle(R.string.trade_timeout_title)
                .setMessage(R.string.trade_timeout_msg)
                .setPositiveButton("确定", new QueryDialogConfirmListener(this)).create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


}
