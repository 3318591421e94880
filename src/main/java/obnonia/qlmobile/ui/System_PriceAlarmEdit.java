/*
 * Runs the screen for editing price alerts: it lists the user's alerts and offers deleting one or
 * clearing all. onCreate builds the views and then calls requestAlarmList, which empties the
 * shared alarms list and sends query 2. loadAlarmList later copies app.alarmItems into that list
 * and refreshes the adapter. Each request registers PriceAlarmEditHandler as the app's hq handler
 * before sending; delete uses query 4 and clear uses query 5. The adapter holds the same list
 * object as the alarms field, so changes made through either show after notifyDataSetChanged.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.AlarmItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;

public class System_PriceAlarmEdit extends BaseActivity {
	public static final String TAG = System_PriceAlarmEdit.class.getSimpleName();

	/**
	 * The same list object is given to the adapter in initViews, so it must not be replaced with a
	 * new list later.
	 */
	ArrayList<AlarmItem> alarms;
	PriceAlarmAdapter adapter;
	private ListView listView;

	protected AdapterView.OnItemClickListener itemClickListener;
	public AlertDialog confirmDialog;

	public void initListeners() {
		itemClickListener = new AlarmEditItemClickListener(this);
	}

	public void initViews() {
		ImageButton addButton = (ImageButton)findViewById(R.id.add_btn);
		addButton.setVisibility(View.INVISIBLE);
		Button searchButton = (Button)findViewById(R.id.search_btn);
		searchButton.setVisibility(View.VISIBLE);
		// The header's search button is reused here as the "清空" (clear all) button.
		searchButton.setText("清空");
		searchButton.setOnClickListener(new ClearSettingsClickListener(this));
		
		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new AlarmEditBackListener(this));
		
		alarms = new ArrayList<AlarmItem>();
    	adapter = new PriceAlarmAdapter(context, alarms);
    	listView = (ListView)findViewById(R.id.listview);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(itemClickListener);
	}

	public void initCallback() {
		handler = new PriceAlarmEditHandler(this, this);
	}

	/**
	 * Appends without clearing, so it relies on requestAlarmList having emptied the list first;
	 * calling it twice for one request would duplicate the rows.
	 */
	public void loadAlarmList() {
		for (AlarmItem alarmItem : app.alarmItems) {
			alarms.add(alarmItem);
		}
		adapter.notifyDataSetChanged();
	}

	protected void requestAlarmList() {
		showProgress();
		// Clearing before the query means the list is empty until loadAlarmList fills it again.
		alarms.clear();
		app.setHqHandler(handler);
		RequestSender.sendQuery2(app.hqNet,
				app.userId, app.loginInfo.qsdm);
	}

	/**
	 * Clears all alerts for the user and qsdm through query 5.
	 */
	protected void requestAlarmClear() {
		showProgress();
		app.setHqHandler(handler);
		RequestSender.sendQuery5(app.hqNet,
				app.userId, app.loginInfo.qsdm);
	}

	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.system_pricealarmedit);
    	app = (QLMobile) getApplication();
    	context = this;
    	
    	TextView titleText = (TextView) findViewById(R.id.title);
    	titleText.setText("设置更改");
    	
    	initCallback();
    	initListeners();
    	initViews();
    	// Runs after initViews, because requestAlarmList clears the alarms list that initViews
    	// creates.
    	requestAlarmList();
    }
	
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		app.setMainHandler(handler);
	}

	/**
	 * Adapter over the shared alarm list; each row shows the code and name, with its icon hidden,
	 * and a delete button shared by every row.
	 */
	public class PriceAlarmAdapter extends BaseAdapter {
		final System_PriceAlarmEdit activity = System_PriceAlarmEdit.this;
		protected Context context;
		private ArrayList<AlarmItem> items;
		private int selectedPosition = 0;
		/**
		 * A single listener serves every row; it tells rows apart by the position stored in the
		 * button's tag.
		 */
		private View.OnClickListener deleteListener = new DetailClickListener(this);
		
		public PriceAlarmAdapter(Context context, ArrayList<AlarmItem> AlarmItems) {
			this.context = context;
			items = AlarmItems; 
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (items == null)
				return null;
			
			// Reuses a recycled row when Android gives one and inflates a new row only otherwise,
			// so every field below is set again on each call.
			View view = convertView;
			if (view == null) {
				view = LinearLayout.inflate(context, R.layout.hq_list_item_pricealarm_2, null);
			}
			AlarmItem alarmItem = items.get(position);
			
			if (alarmItem != null) {
				Button deteteButton = (Button) view.findViewById(R.id.delete);
				if (deteteButton != null) {
					deteteButton.setOnClickListener(deleteListener);
					// The tag is reset on every bind, so a recycled row never keeps the position
					// of the row it showed before.
					deteteButton.setTag(Integer.valueOf(position));
				}
				ImageView stockIcon = (ImageView) view.findViewById(R.id.iconimg);
				stockIcon.setVisibility(View.GONE);
				TextView stockCode = (TextView) view.findViewById(R.id.code);
				stockCode.setText(alarmItem.code);
				TextView stockName = (TextView) view.findViewById(R.id.name);
				stockName.setText(alarmItem.name);
			}
			return view;
		}
	}

	/**
	 * Deletes one alert, identified by the alarm string, through query 4 for the current user and
	 * qsdm.
	 */
	protected void requestAlarmDelete(String alarm) {
		showProgress();
		app.setHqHandler(handler);
		RequestSender.sendQuery4(app.hqNet, app.userId,
				app.loginInfo.qsdm, alarm);
	}
}
