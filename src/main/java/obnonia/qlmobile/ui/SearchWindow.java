/*
 * Runs a single pop-up stock search with its own on-screen keypad. Key presses change the text and
 * call scheduleRequest, and a background DelayRequestThread sends the latest text through
 * RequestSender at most once per 500 ms. While a search runs, the app's quote replies go to this
 * window's SearchWndHandler. Picking a row or closing the pop-up calls dismiss, which gives the
 * quote handler back to the caller's resultHandler and posts status messages to it. getInstance
 * builds the views but does not show them; show does that.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.OrderItem;
import app.model.QuoteRecord;
import app.model.StockItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class SearchWindow {
    public static final String TAG;
    /**
     * The one shared window: getInstance creates it on first use and re-targets it on every later
     * call.
     */
    static SearchWindow instance;
    View popupView;
    View keyboardView;
    PopupWindow popupWindow;
    ListView searchList;
    List<Map<String, String>> resultRows;
    /**
     * selectItem reads this list at the clicked list position, so it must stay in step with the
     * rows the list shows.
     */
    List<OrderItem> resultItems;
    MySimpleAdapter adapter;
    /**
     * The polling worker. dismiss sets this to null, which ends the running thread's loop, and the
     * next init starts a new one.
     */
    DelayRequestThread requestThread;
    EditText searchEdit;
    StringBuffer inputBuffer;
    Activity activity;
    int maxLength = 8;
    /**
     * Cleared by init; when dismiss finds it set, message 111 goes to resultHandler ahead of 112.
     */
    boolean cancelPending = false;
    /**
     * Set by scheduleRequest on the UI side and cleared by DelayRequestThread just before it reads
     * the text and sends the search.
     */
    boolean requestPending = false;
    /**
     * Set by dismiss and cleared by init, and read by DelayRequestThread on its own thread to
     * leave its loop.
     */
    boolean stopped = false;
    /**
     * When this is 1, selectItem ignores clicks; dismiss resets it to 0.
     */
    int mode = 0;
    /**
     * Receives quote replies while a search is in flight, because sendRequest installs it, and is
     * also handed to the adapter.
     */
    Handler handler = new SearchWndHandler(this);
    QLMobile app;
    Context context;
    /**
     * The caller's handler: it receives messages 103, 111 and 112 and becomes the quote handler
     * again on dismiss.
     */
    Handler resultHandler;
    View anchorView;

    static {
        TAG = "Nc";
    }

    private SearchWindow(QLMobile app, Context context, Handler resultHandler, View anchorView) {
        this.app = app;
        this.context = context;
        this.resultHandler = resultHandler;
        this.anchorView = anchorView;
        init();
    }

    /**
     * Wires the keypad inside popupView, so it must run after init inflates the layout. Each
     * digit, code-prefix and letter key gets its own KeypadButtonListener. The two delete buttons,
     * the confirm, close and toggle buttons each get their own listener type.
     */
    private void initKeyboard() {
        int i = 0;
        keyboardView = popupView.findViewById(R.id.own_keyboard);
        inputBuffer = new StringBuffer();
        Button[] numberButtons = new Button[]{
        (Button) popupView.findViewById(R.id.btn_0),
        (Button) popupView.findViewById(R.id.btn_1),
        (Button) popupView.findViewById(R.id.btn_2),
        (Button) popupView.findViewById(R.id.btn_3),
        (Button) popupView.findViewById(R.id.btn_4),
        (Button) popupView.findViewById(R.id.btn_5),
        (Button) popupView.findViewById(R.id.btn_6),
        (Button) popupView.findViewById(R.id.btn_7),
        (Button) popupView.findViewById(R.id.btn_8),
        (Button) popupView.findViewById(R.id.btn_9),
        new Button(app),
        (Button) popupView.findViewById(R.id.btn_600),
        (Button) popupView.findViewById(R.id.btn_601),
        (Button) popupView.findViewById(R.id.btn_000),
        (Button) popupView.findViewById(R.id.btn_002),
        (Button) popupView.findViewById(R.id.btn_300),
        (Button) popupView.findViewById(R.id.btn_A),
        (Button) popupView.findViewById(R.id.btn_B),
        (Button) popupView.findViewById(R.id.btn_C),
        (Button) popupView.findViewById(R.id.btn_D),
        (Button) popupView.findViewById(R.id.btn_E),
        (Button) popupView.findViewById(R.id.btn_F),
        (Button) popupView.findViewById(R.id.btn_G),
        (Button) popupView.findViewById(R.id.btn_H),
        (Button) popupView.findViewById(R.id.btn_I),
        (Button) popupView.findViewById(R.id.btn_J),
        (Button) popupView.findViewById(R.id.btn_K),
        (Button) popupView.findViewById(R.id.btn_L),
        (Button) popupView.findViewById(R.id.btn_M),
        (Button) popupView.findViewById(R.id.btn_N),
        (Button) popupView.findViewById(R.id.btn_O),
        (Button) popupView.findViewById(R.id.btn_P),
        (Button) popupView.findViewById(R.id.btn_Q),
        (Button) popupView.findViewById(R.id.btn_R),
        (Button) popupView.findViewById(R.id.btn_S),
        (Button) popupView.findViewById(R.id.btn_T),
        (Button) popupView.findViewById(R.id.btn_U),
        (Button) popupView.findViewById(R.id.btn_V),
        (Button) popupView.findViewById(R.id.btn_W),
        (Button) popupView.findViewById(R.id.btn_X),
        (Button) popupView.findViewById(R.id.btn_Y),
        (Button) popupView.findViewById(R.id.btn_Z)};
        while (i < numberButtons.length) {
            numberButtons[i].setOnClickListener(new KeypadButtonListener(this));
            i++;
        }
        ((Button) popupView.findViewById(R.id.btn_sure)).setOnClickListener(new ResetClickListener(this));
        ((Button) popupView.findViewById(R.id.btn_close)).setOnClickListener(new HideViewClickListener(this));
        ImageButton delButton1 = (ImageButton) popupView.findViewById(R.id.btn_del_1);
        ImageButton delButton2 = (ImageButton) popupView.findViewById(R.id.btn_del_2);
        delButton1.setOnClickListener(new NumberPadBackspaceListener(this));
        delButton2.setOnClickListener(new SearchDeleteListener(this));
        View numberTable = popupView.findViewById(R.id.tablelayout_number);
        View charTable = popupView.findViewById(R.id.tablelayout_char);
        Button toggleButton = (Button) popupView.findViewById(R.id.btn_toggle);
        toggleButton.setOnClickListener(new ToggleViewListener(this, toggleButton, numberTable, charTable));
    }

    /**
     * Only raises the flag. The worker sends at its next wake, so keys pressed 100 ms and 400 ms
     * after a wake yield one request, sent at 500 ms, with both characters in the text.
     */
    final void scheduleRequest() {
        requestPending = true;
    }

    /**
     * Points the existing instance at a new caller and runs init again, which inflates a fresh
     * pop-up, starts with empty result lists and restarts the worker if dismiss cleared it.
     */
    private void reinit(QLMobile app, Context context, Handler resultHandler, View anchorView) {
        this.app = app;
        this.context = context;
        this.resultHandler = resultHandler;
        this.anchorView = anchorView;
        init();
    }

    public void show() {
        popupWindow.showAtLocation(anchorView, 48, 0, 0);
    }

    /**
     * Never returns null. Any later call re-targets the shared instance instead of building
     * another, so an earlier caller's handler and anchor are replaced.
     */
    public static SearchWindow getInstance(QLMobile app, Context context, Handler handler, View anchorView) {
        if (instance == null) {
            instance = new SearchWindow(app, context, handler, anchorView);
        } else {
            instance.reinit(app, context, handler, anchorView);
        }
        return instance;
    }

    public void init() {
        stopped = false;
        // dismiss nulls requestThread, so this starts a new worker after each dismiss; while a
        // worker is still set, no second one is added.
        if (requestThread == null) {
            requestThread = new DelayRequestThread();
            requestThread.start();
        }
        cancelPending = false;
        // Starts from an empty stock list in app, as sendRequest also does before each search.
        app.clearStockItems();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.pop_search, null);
        popupWindow = new PopupWindow(popupView, -1, -1, true);
        popupWindow.setBackgroundDrawable(app.getResources().getDrawable(R.drawable.searchwindow_bg));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        searchList = (ListView) popupView.findViewById(R.id.searchlist);
        resultRows = new ArrayList<>();
        resultItems = new ArrayList<>();
        // The adapter shows resultRows through the keys "code" and "name" and also holds
        // resultItems and this window's handler.
        adapter = new MySimpleAdapter(context, handler, resultRows, resultItems, R.layout.search_list_item, new String[]{"code", "name"}, new int[]{R.id.code, R.id.name});
        searchList.setAdapter(adapter);
        searchList.setOnItemClickListener(new PopupItemClickListener(this));
        // initKeyboard looks up views in popupView, so it has to follow the inflate above.
        initKeyboard();
        searchEdit = (EditText) popupView.findViewById(R.id.search_edit);
        searchEdit.setInputType(0);
        searchEdit.setOnTouchListener(new PopupTouchListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        ((ImageButton) popupView.findViewById(R.id.search_btn)).setOnClickListener(new SearchButtonClickListener(this));
        Button cancelButton = (Button) popupView.findViewById(R.id.cancel_btn);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new SearchCancelListener(this));
    }

    /**
     * Order matters here. stopped and the null requestThread end the worker after its current
     * sleep, and the quote handler goes back to resultHandler before anything is posted. Message
     * 111, sent only when cancelPending is set, is always queued ahead of 112.
     */
    public void dismiss() {
        mode = 0;
        stopped = true;
        requestThread = null;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        app.setHqHandler(resultHandler);
        if (cancelPending) {
            Message msg = new Message();
            msg.what = 111;
            resultHandler.sendMessage(msg);
        }
        Message msg2 = new Message();
        msg2.what = 112;
        resultHandler.sendMessage(msg2);
    }

    /**
     * Runs on DelayRequestThread. It clears the stock list and points quote replies at this
     * window's handler before sending, so the reply lands here and not in resultHandler.
     */
    private void sendRequest(String key) {
        Logger.logInfoTag("SearchWnd", "sendRequest--->key = " + key);
        app.clearStockItems();
        app.setHqHandler(handler);
        RequestSender.sendRequest11(app.hqNet, key);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing in mode 1 or when there are no results. Otherwise dismiss runs first, so
     * resultHandler gets 112 before the 103 sent here. The current quote is reset and filled from
     * the chosen stock: market into status, code into stockName and name into remark.
     */
    final void selectItem(int position) {
        if (mode != 1) {
            Logger.logInfoTag("SearchWnd", "procClickItem--->pos = " + position);
            if (resultItems.size() > 0) {
                dismiss();
                QuoteRecord record = app.getCurrentQuote();
                record.reset();
                // position indexes the shown rows, which leave out the stocks filtered in message 100.
                StockItem item = resultItems.get(position).stock;
                record.status = item.market;
                // The cast keeps only the low eight bits of the type.
                record.tradeFlag = (byte) item.type;
                record.stockName = item.code;
                record.remark = item.name;
                Message msg = new Message();
                msg.what = 103;
                resultHandler.sendMessage(msg);
            }
        }
    }

    // Checks every 500 ms for a pending search and sends it with the current text
    public class DelayRequestThread extends Thread {
        @Override
        public void run() {
            // The loop also ends once requestThread points at a newer thread, so a worker left
            // from before a dismiss and init stops by itself.
            while (!stopped && requestThread == this) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The identity check is repeated after the sleep, so a worker replaced during
                // those 500 ms sends nothing. The flag is cleared before the text is read, so a
                // key pressed while the request goes out schedules another one.
                if (requestPending && requestThread == this) {
                    requestPending = false;
                    Logger.logInfoTag("SearchWnd", "DelayRequestThread--->send request! txt = " + searchEdit.getText().toString());
                    sendRequest(searchEdit.getText().toString());
                }
            }
        }
    }
}
