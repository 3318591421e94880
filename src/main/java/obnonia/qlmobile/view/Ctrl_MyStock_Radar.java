/*
 * Shows a list of radar items taken from the application's radar list, with a detail pane that can
 * take the list's place. A caller supplies a BaseMessageHandler with setHandler and then calls
 * sendRequest, which shows a progress dialog, clears the app's list and sends the request through
 * RequestSender.sendRequest96 on the app's hqNet. When a reply arrives, the caller passes its
 * Message to handleMessage, which closes the dialog and either rebuilds the list through
 * loadRadarDatas or writes detail text into the content pane. Item clicks and the back button go
 * to RadarItemClickListener and RadarBackClickListener, which receive this view.
 */
package obnonia.qlmobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.RadarEntry;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.BaseMessageHandler;

/**
 * 信息雷达主界面
 */
public class Ctrl_MyStock_Radar extends LinearLayout {
    public final static String TAG = Ctrl_MyStock_Radar.class.getSimpleName();

    public Ctrl_MyStock_Radar(Context context) {
        super(context);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

    public Ctrl_MyStock_Radar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

    protected QLMobile app;
    protected Context context;
    protected View rootView;
    BaseMessageHandler handler;
    private SimpleAdapter adapter;
    ListView listView;
    View contentLayout;
    TextView contentText;
    private Dialog progressDialog;

    /**
     * Backing list for the SimpleAdapter, where each map holds "time" and "title" strings for the
     * radar_list_item views. It is cleared and refilled in place so the adapter keeps pointing at
     * the same list.
     */
    private List<Map<String, String>> radarData;

    public void setHandler(BaseMessageHandler handler) {
        this.handler = handler;
    }

    private void initView() {
        Logger.logInfoTag(TAG, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);

        // load main view
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.mystock_radar, null);
            this.addView(rootView);
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.width = LayoutParams.FILL_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(lp);
        }

        setupExtra();
        initSubViews();
    }

    private void initSubViews() {
        // The null checks stop a repeat call from creating a second adapter or listener; either
        // way the list is left visible and the detail pane hidden.
        if (this.listView == null) {
            listView = (ListView) rootView.findViewById(R.id.listview);

            radarData = new ArrayList<Map<String, String>>();
            adapter = new SimpleAdapter(context, radarData, R.layout.radar_list_item, new String[]{"time", "title"}, new int[]{R.id.radar_time, R.id.radar_title});
            listView.setAdapter(adapter);
            Drawable divider = this.getResources().getDrawable(R.drawable.line);
            listView.setDivider(divider);
            listView.setOnItemClickListener(new RadarItemClickListener(this));
        }

        if (this.contentLayout == null) {
            contentLayout = rootView.findViewById(R.id.layout_content);
            contentText = (TextView) contentLayout.findViewById(R.id.content);
            Button button = (Button) contentLayout.findViewById(R.id.return_btn);
            button.setOnClickListener(new RadarBackClickListener(this));
        }
        listView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void showList() {
        listView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void sendRequest(String codelist, int dayCount, int market) {

        // An empty code list clears the app's radar list, so the reload below shows only the
        // placeholder row.
        if (codelist == null || codelist.length() <= 0) {
            Logger.logError(TAG, "sendRequest--->codelist==null");
            app.getRadarList().clear();
            loadRadarDatas();
            return;
        }
        // Without a handler no request is sent, and the list is rebuilt from whatever the app
        // already holds.
        if (handler == null) {
            Logger.logError(TAG, "sendRequest--->mHandler==null");
            loadRadarDatas();
            return;
        }
        showProgressDialog();

        app.clearRadarList();
        // The handler is registered on the app before the request goes out.
        app.setHqHandler(handler);

        Logger.logDebug(TAG, "sendRequest--->codelist = " + codelist);

        RequestSender.sendRequest96(app.hqNet, codelist, dayCount, market);
    }

    public void handleMessage(Message msg) {

        // The dialog is closed for every message, whatever arg1 it carries.
        dismissProgressDialog();
        switch (msg.arg1) {
            case 96:
                loadRadarDatas();
                break;
            case 82:
                // This only sets the detail text and does not change whether the list or the
                // detail pane is visible.
                String text = app.getMItem().content;
                contentText.setText(text);
                break;
        }
    }

    protected void loadRadarDatas() {

        ArrayList<RadarEntry> list = app.getRadarList();
        Logger.logDebug(TAG, "loadListData--->radarlist.size = " + list.size());
        radarData.clear();
        for (int i = 0; i < list.size(); i++) {
            // When the app's quoteMode is 0, entries of type 3 are left out of the list.
            if (app.quoteMode == 0 && list.get(i).type == 3)
                continue;
            Map<String, String> map = new HashMap<String, String>();
            map.put("time", new StringBuffer().append(list.get(i).time).toString());
            map.put("title", list.get(i).title);
            radarData.add(map);
        }

        // The placeholder row is added only when the app's list itself is empty, so an empty
        // source always yields exactly one row.
        if (list.size() == 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("time", "");
            map.put("title", "无雷达信息！");
            radarData.add(map);
        }
        adapter.notifyDataSetChanged();
        // Scrolls back to the first item after each reload.
        listView.setSelectionAfterHeaderView();
    }

    private void setupExtra() {
    }

    protected void showProgressDialog() {
        // Dismissing first leaves progressDialog null, so each call builds and shows a fresh
        // dialog in place of any that was showing.
        dismissProgressDialog();
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new Dialog(context, R.style.Theme_TransparentDialog);
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.dismiss();
            // Clearing the field lets later calls see that no dialog is open.
            progressDialog = null;
        }
    }
}
