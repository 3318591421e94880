/*
 * Broker list screen with two modes chosen by the intent's Type extra. Type 0 sends request 40 and
 * lists app.brokerInfos; type 1 sends request 41 with the QSCode extra and lists
 * app.brokerInfoList. onCreate reads the title and type, builds the handler, the listeners and the
 * views, then calls requestBrokers, which empties the list and sends the request. loadBrokers
 * fills the list from the app, and BrokerAdapter shows each broker's name in a vertically centred
 * row.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.BrokerInfo;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class System_QSYYBList extends BaseActivity {
	public static final String TAG = "System_QSYYBList";
	
	ArrayList<BrokerInfo> brokers;
	private ListView listView;
	private BrokerAdapter adapter; 
	private Button refreshButton;
	
	protected AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener refreshListener;

	/**
	 * Expected to be 0 or 1; with any other value, requestBrokers sends nothing and loadBrokers
	 * adds nothing.
	 */
	public int type = 0;
	/**
	 * Read from the extras only when type is 1; otherwise it stays 0.
	 */
	public int qsCode = 0;
	
	public void initListeners(){
		// Must run before initViews, which attaches both listeners; in the other order, the list
		// and the refresh button would get null.
		itemClickListener = new QsyybItemClickListener(this);	
		refreshListener = new QsyybRefreshClickListener(this);
	}	
	
	public void initViews(){
		/*
		 * 进行Views创建与初始化
		 */
		Button btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new QsyybFinishClickListener(this));
		
		// This list object is shared with the adapter, so the methods below change what the list
		// shows.
		brokers = new ArrayList<BrokerInfo>();
		adapter = new BrokerAdapter(context, brokers);
		listView = (ListView)findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);								
		// A null divider removes the separator lines between rows.
		listView.setDivider(null);

		refreshButton = (Button)findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(refreshListener);
	}
	
	public void initCallback(){
		handler = new SystemQsyybHandler(this, this);
	}
	
	/**
	 * Appends without clearing, so the list relies on requestBrokers having emptied it first;
	 * calling this twice would duplicate every row.
	 */
	public void loadBrokers(){
		if ( type == 0 ){
			for ( BrokerInfo info : app.brokerInfos)
				brokers.add(info);
		}else if (type == 1){
			for ( BrokerInfo info : app.brokerInfoList)
				brokers.add(info);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	public void requestBrokers(){
		Logger.logDebug(TAG, "sendRequest");
		showProgress();
		brokers.clear();
		// The adapter is notified at once, so the list shows empty while the request is pending.
		adapter.notifyDataSetChanged();
		app.setMainHandler(handler);
		
		if ( type == 0 ){
			RequestSender.sendRequest40(app.hqNet);
		}else if (type == 1){
			RequestSender.sendRequest41(app.hqNet, qsCode);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.logInfoTag(TAG, "onCreate");
				
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.system_qsyyb_list);
		
		TextView title = (TextView)findViewById(R.id.title);
		Bundle extras = this.getIntent().getExtras();
		// getExtras returns null for an intent with no extras, so the launching code must supply
		// Title and Type.
		title.setText( extras.getString("Title") );
		// A missing Type extra reads as 0.
		type = extras.getInt("Type");
		
		if ( type == 1 ){
			qsCode = extras.getInt("QSCode");
		}
		
		initCallback();
		initListeners();
    	initViews ();
    	requestBrokers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();					
	}
	
	public class BrokerAdapter extends BaseAdapter{
		protected Context context;
		private ArrayList<BrokerInfo> items;
		private int count = 0;
		
		public BrokerAdapter(Context context, 
				ArrayList<BrokerInfo> items){
			this.context = context;
			this.items = items;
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
			if ( items == null ) return null;
			if (convertView == null) convertView = LinearLayout.inflate(context, R.layout.hq_list_item_qsyyb, null);
				  
			// A null item leaves a recycled row showing the name it had before.
			BrokerInfo item = items.get(position);
			if ( item != null )
			{
				TextView text = (TextView) convertView.findViewById(R.id.simple_list_item_name);
				text.setText(item.name);
				((LinearLayout)convertView).setVerticalGravity(Gravity.CENTER);
			}
			return convertView;
		}
  	}
}
