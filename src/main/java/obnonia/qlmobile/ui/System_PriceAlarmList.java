/*
 * Screen that lists price alarm messages. onCreate builds the handler, the listeners and the views
 * in that order, then calls requestAlarms, which empties the records list and sends query 6 with
 * arguments 0 and 500. loadAlarms copies app.alarmRecords into that list for AlarmAdapter to show,
 * and each row shows a date header only where its date differs from the row above. refreshAlarms
 * sends query 7 instead. When the screen is destroyed in tab host mode 2, the monitor checker is
 * closed, but only the first time, because a static flag controls it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.AlarmRecord;
import common.data.monitor.Monitor;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;

public class System_PriceAlarmList extends BaseActivity {
	public static final String TAG = "System_PriceAlarmList";
	
	private ListView listView;
	private AlarmAdapter adapter;
	public AlertDialog alertDialog;
	
	/**
	 * Filled by loadAlarms and emptied by requestAlarms; the adapter holds this same list object.
	 */
	ArrayList<AlarmRecord> records;
	/**
	 * The flag is static, so it is shared by every instance; once the first onDestroy has run, it
	 * stays false for the rest of the process.
	 */
	private static boolean needCloseOnDestroy = true;
	
	protected AdapterView.OnItemClickListener itemClickListener;
	
	
	/**
	 * Adapter over the activity's records list. Because the same list object is passed in, changes
	 * to records appear after notifyDataSetChanged.
	 */
	public class AlarmAdapter extends BaseAdapter{
		protected Context context;
		private ArrayList<AlarmRecord> records;
		private int count = 0;
		
		public AlarmAdapter(Context context, 
				ArrayList<AlarmRecord> records){
			this.context = context;
			this.records = records;
		}
		
		@Override
		public int getCount() {
			return records.size();
		}
		
		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if ( records == null ) return null;
			// Rows are recycled, so a reused convertView keeps its old content unless every field
			// below is set again.
			if (convertView == null) convertView = LinearLayout.inflate(context, R.layout.hq_list_item_pricealarm_6, null);
				  
			AlarmRecord record = records.get(position);
			  
			if ( record != null){
				// 取上一条记录，用于判断是否显示日期栏
				AlarmRecord record2 = null;
				// At position 0, get(-1) throws IndexOutOfBoundsException. The exception is
				// caught, so record2 stays null and the first row always shows its date header.
				try{
					record2 = records.get(position-1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				

    			View layout_Date = convertView.findViewById(R.id.layout_date);
    			TextView date = (TextView) convertView.findViewById(R.id.txt_date);
    			
    			// The header is hidden only when the previous row has the same date; two alarms on
    			// the same day share the one header above the first of them.
    			if ( record2 != null ){
    				if ( record2.date.equals( record.date ) ){
    					layout_Date.setVisibility(View.GONE);
    					// The date text is set even while the header is hidden, so a recycled view
    					// never carries a stale date.
    					date.setText(record.date);
    				}else{
    					layout_Date.setVisibility(View.VISIBLE);
    					date.setText(record.date);
    				}
    			}else{
    				layout_Date.setVisibility(View.VISIBLE);
					date.setText(record.date);
    			}
				
		  	  	TextView text = (TextView) convertView.findViewById(R.id.txt_name);
		  	  	text.setText(record.name);
		  	  	
	  	  		text = (TextView) convertView.findViewById(R.id.txt_time);
		  	  	text.setText(record.time);
		  	  
		  	  	text = (TextView) convertView.findViewById(R.id.txt_content);
		  	  	text.setText(record.content);
			}
			return convertView;
		}
  	} 
	
	public void initListeners(){
		// Must run before initViews, which attaches this listener to the list; in the other order
		// the list would get null.
		itemClickListener = new AlarmItemClickListener(this);
	}
	
	
	public void initViews(){
		
		/*
		 * 进行Views创建与初始化
		 */
		ImageButton add_btn = (ImageButton) findViewById(R.id.add_btn);
		// The title bar's search button is reused here as a clear button.
		add_btn.setVisibility(View.INVISIBLE);
		
		Button search_btn = (Button)findViewById(R.id.search_btn);
		search_btn.setVisibility(View.VISIBLE);
		search_btn.setText("清空");
		search_btn.setOnClickListener(new ClearAlarmsClickListener(this));
		
		Button btn_back = (Button) findViewById(R.id.btn_back);	
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new AlarmCloseListener(this));

		// A fresh list is created here and shared with the adapter, so requestAlarms and
		// loadAlarms can only run after initViews.
		records = new ArrayList<AlarmRecord>();
		adapter = new AlarmAdapter(context, records);
		listView = (ListView)findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	public void initCallback(){
		handler = new PriceAlarmListHandler(this, this);
	}
	
	/**
	 * Appends without clearing, so calling this twice without requestAlarms in between shows each
	 * alarm twice.
	 */
	public void loadAlarms(){
		for ( AlarmRecord record : app.alarmRecords){
			records.add(record);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	protected void requestAlarms(){		
		showProgress();
		records.clear();
		app.setHqHandler(handler);
		RequestSender.sendQuery6( app.hqNet, app.userId, app.loginInfo.qsdm, 0, 500);
	}
	
	/**
	 * Unlike requestAlarms, this keeps the current rows and passes only the user id and broker
	 * code.
	 */
	protected void refreshAlarms(){
		showProgress();
		app.setHqHandler(handler);
		RequestSender.sendQuery7( app.hqNet, app.userId, app.loginInfo.qsdm );
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){    
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.system_pricealarmlist);
		
		app = (QLMobile) getApplication();
		context = this;
		
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("提醒消息");
		
		// The handler and listeners must exist before initViews wires them, and the views must
		// exist before requestAlarms clears records.
		initCallback();
		initListeners();
		initViews();
		
		requestAlarms();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The checker is closed only when the main tab host is in mode 2.
		if (app.mainTabHost.getMode() == 2)
		{				
			if ( needCloseOnDestroy )
			{
				Monitor.Checker checker = app.mainTabHost.monitor.checker;
				if ( checker != null )
				{
					checker.close();
				}
			}
		}
		// The flag is cleared after the first destroy whatever the mode, so later instances never
		// close the checker.
		needCloseOnDestroy = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The handler is registered again on every resume, because other screens, such as the info
		// and More screens, set their own main handler.
		app.setMainHandler(handler);
	}
}
