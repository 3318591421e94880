/*
 * A list view of applied IPO subscriptions. It fills a horizontally scrollable list from query
 * replies and lets the user cancel or change a selected entry. onFinishInflate loads the function
 * configuration first, because the header titles and detail columns come from it; only then does
 * it find the views, build the header and attach listeners. Each row is kept in three lists that
 * share one index: a detail map, an extra map and a display cell list. Replies reach
 * procUpdateData or the error, timeout, disconnect and lock handlers by message arg1. Cancelling
 * runs confirmCancel, then checkPassword, then sendCancelRequest.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import trade.core.config.FunctionInfo;
import app.model.DataTable;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.ui.DialogUtil;

/**
 * 已申购新股查询界面
 */

public class TradeIPO_Applied extends TradeBuySell_Base
{
	  public TradeIPO_Applied (Context context)
	   {
      // The inherited activity field is pointed at the application's main tab host, the same host
      // every dialog in this class is built on.
      super(context);
      activity = app.mainTabHost;
	    }

	   public TradeIPO_Applied (Context context, AttributeSet attrs)
	  {
       super(context, attrs);
       activity = app.mainTabHost;
	 }

     /**
      * Selects which function configuration loadTradeConfig reads, so it decides the header
      * titles, detail columns and id-to-title table used by every lookup below.
      */
     public int functionId = 3005;

	   int type = 0;
	   
	   protected Intent intent = null;

	   protected int visibleCount = 0;
	   protected int firstVisiblePos = 0;

	   protected int loadedCount = 0;

	   protected int pageSize = 50;
	   protected int total;
	   protected int rowCount;
	   /**
	    * Absolute list position of the first row in the current reply; loadListData adds it to
	    * each result row index, and sendRequest with a nonzero state resets it to 0.
	    */
	   protected int offset = 0;

	   /**
	    * 标识是否正在发送请求以显示footView*/
	   protected boolean requesting;

	   /**
	    * Starts empty so row counts can be read before any reply; procUpdateData replaces it with
	    * the table carried by a 162 reply.
	    */
	   protected DataTable queryResult = new DataTable();

	    /**
	     * 编辑界面host
	     */
	   protected TradeTabHost_Base hostActivity;

       /**
        * 界面Adapter
        */
	    protected TradeListAdapter adapter3;

    /**
     * 主列表的表头
     */
     protected View headerView;

     /**
      * 当前选中数据
      */
	  protected int selectedIndex = -1;
	 
	public HVListView listView;
    public ArrayList<TradeListItemView.CellList> listItems;

    /**
     * Parallel to listItems: position n in rowDetails, rowExtras and listItems describes the same
     * row, so every add, set, remove or clear must touch all three together.
     */
    protected ArrayList<Map<String, String>> rowDetails;
    protected ArrayList<Map<String, String>> rowExtras;

    /**
     * The cancel and change methods read selectedDetail and selectedExtra without null checks, so
     * both must be set before those methods run; a pending removal also matches against them.
     */
    Map<String, String> selectedDetail;
    Map<String, String> selectedExtra;
    TradeListItemView.CellList selectedItem;
    View selectedView;

    FunctionInfo tradeConfig;

    /**
     * Paired by position with extraKeyIndices: the key at i is filled from result column
     * extraKeyIndices[i], so both arrays must keep the same length and order.
     */
    private static final CharSequence[] extraKeys = new CharSequence[]{
    	"可撤改单的标志",
    	"申购类别",                                           
    													};
    private static final int[] extraKeyIndices = new int[]{
    	60,
    	40,
    										 };
    /**
     * Filled by loadTradeConfig; detailTitles[i] names the value read from column
     * detailIndices[i], so those two arrays must line up.
     */
    private CharSequence[] headTitles;
    private CharSequence[] detailTitles;
    private int[] detailIndices;

    public Button cancelButton;//撤单
    public Button modifyButton;//改单

    public View.OnClickListener cancelClickListener;
    public View.OnClickListener modifyClickListener;

    protected AdapterView.OnItemClickListener itemClickListener;
    protected AbsListView.OnScrollListener scrollListener;


    public void setHostActivity(TradeTabHost_Base hostActivity)
    {
	   this.hostActivity = hostActivity;
	    }

    public void setType(int type)
    {
	   this.type = type;
	    }

	  /**
	   * 撤单失败后，刷新时移除当前选中的数据
	   */
      boolean pendingRemove = false;
        
	   /**
	    * The same handler is given to the list adapter and registered on the trade session before
	    * each request.
	    */
	   Handler handler = new IpoAppliedHandler(this);
    

    //~ Methods

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        Logger.logDebug("TradeBuySell_ChangeOrder_Base", "onFinishInflate");
        // Must run before buildListHeader, which reads headTitles, and before any row is built,
        // since rows use tradeConfig.
        loadTradeConfig();
        initViews();
        buildListHeader();
        // Runs last because it attaches listeners to the buttons and list view that initViews
        // looked up.
        bindListeners();
    }

    public void loadTradeConfig()
    {
	   // Besides keeping the configuration locally, the titles, detail keys, ids and unit id
	   // groups are copied into app-wide fields.
	   tradeConfig = app.tradeConfig.loadFunction(functionId);

	  headTitles = tradeConfig.unitNames;
	 detailTitles = tradeConfig.customNames;
	  detailIndices = tradeConfig.customIds;
	
	   app.tradeChoiceNames = headTitles;
	  app.detailKeys = detailTitles;
	  app.tradeDetailIds = detailIndices;
	    app.tradeCodeGroups = tradeConfig.unitIdGroups;
    }

    protected void initViews()
    {
      	// The guard makes repeated calls keep the existing adapter and lists instead of replacing
      	// them.
      	if(listView == null)
      	{
         listView = (HVListView) findViewById(obnonia.qlmobile.huatai.hk.R.id.listview);
      
		listItems = new ArrayList<TradeListItemView.CellList>();
         rowDetails = new ArrayList<Map<String, String>>();
        rowExtras = new ArrayList<Map<String, String>>();
		   // The adapter is given listItems itself, so changes made to that list appear once
		   // notifyDataSetChanged is called.
		   adapter3 = new TradeListAdapter(app, context, handler, listView, listItems, 32);
		    listView.setAdapter(adapter3);
		    adapter3.setFooterVisible(false);
	    	}
	    	 
        // Buttons are looked up only when neither has been found yet.
        if(cancelButton==null &&modifyButton==null)
        {
	         cancelButton =  (Button)findViewById(obnonia.qlmobile.huatai.hk.R.id.button_cancel);
	        modifyButton =(Button) findViewById(obnonia.qlmobile.huatai.hk.R.id.button_modify);
        }
    }

    protected void bindListeners()
    {
         cancelClickListener = new IpoAppliedRefreshClick(this);
        cancelButton.setOnClickListener(cancelClickListener);

      modifyClickListener = new IpoAppliedQueryClick(this);
      modifyButton.setOnClickListener(modifyClickListener);

          scrollListener = new IpoAppliedScrollListener(this);
          listView.setOnScrollListener(scrollListener);
   
        itemClickListener = new IpoAppliedItemClickListener(this);
         listView.setOnItemClickListener(itemClickListener);
     }


    /**
     * 表头
     */
     protected void buildListHeader()
   {
	// The first title goes into a fixed 100dp column and the rest into a scrolling strip 100dp
	// wide per title; for example, five titles give a 400dp strip.
	LinearLayout listheader = (LinearLayout) findViewById(obnonia.qlmobile.huatai.hk.R.id.listheader);
    
    // Cleared first so that calling this again replaces the header rather than stacking a second
    // one.
    listheader.removeAllViews();
    
    LinearLayout listitem = (LinearLayout) LayoutInflater.from(context).inflate(
    		obnonia.qlmobile.huatai.hk.R
    								.layout.tradehv_list_item, null);
    
    LinearLayout itemOne = (LinearLayout) listitem.findViewById(obnonia.qlmobile.huatai.hk.R.id.item1);
    LinearLayout itemHead = (LinearLayout) listitem.findViewById(obnonia.qlmobile.huatai.hk.R.id.head);
     
    listitem.setVerticalGravity(Gravity.CENTER);
    itemOne.setVerticalGravity(Gravity.CENTER);
    itemHead.setVerticalGravity(Gravity.CENTER);

    ViewGroup.LayoutParams lp = itemOne.getLayoutParams();
    lp.width =  DensityUtil.dip2px(context, 100);
    itemOne.removeAllViews();
    itemOne.setLayoutParams(lp);
    itemOne.setPadding(0, 0, 0, 0);
    
    lp = itemHead.getLayoutParams();
    // The scrolling strip holds every title except the first, hence length minus one.
    lp.width = DensityUtil.dip2px(context, 100 * (headTitles.length - 1));
    itemHead.setLayoutParams(lp);
    
    TextView text;
    LinearLayout.LayoutParams params;
    
    if (headTitles != null)
    {
      text = new TextView(context);
      params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 100),
    		  LinearLayout.LayoutParams.WRAP_CONTENT,17);
      
      text.setGravity(Gravity.CENTER);
      text.setTextSize(14.f);
      text.setText(headTitles[0]);
      itemOne.addView(text, params);

      for (int i = 1; i < headTitles.length; i++)
      {
        text = new TextView(context);
        params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 100),
        		LinearLayout.LayoutParams.WRAP_CONTENT,17);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(14.f);
        text.setText(headTitles[i]);
        itemHead.addView(text, params);
      }
    }
    else
    {
    	Logger.logError("TradeIPO_Applied", "heads==null!");
    }

    listheader.addView(listitem);
    
    // The list view receives the scrolling header strip and its width (lp now holds itemHead's
    // params), so rows and header scroll together.
    listView.mListHead = itemHead;//header with horizontal scroll
    listView.setWidth(lp.width);
      
   }

    /**
     *加载数据到界面
     */
	  protected void loadListData()
    {
	    // total comes from the app-wide count of the last query; a count of zero empties all three
	    // row lists before the rows are read.
	    total = app.queryTotalNum;
	    
	    if(total == 0)
	    {
	    	rowDetails.clear();
		    rowExtras.clear();
		    listItems.clear();
	    }
	   
		 Logger.logDebug("TradeIPO_Applied", "loadListData total = " + total + " : RecNum = " + queryResult.getRowCount());

		int num = queryResult.getRowCount();
    
		int index;
     for(int i = 0; i < queryResult.getRowCount(); i++)
     {
        // Maps result row i to its absolute list position; with offset 50, row 0 lands at position
        // 50.
        index = offset + i;

	    // Rows sit at absolute position offset + i. With offset 0 and total 3, the fourth row
	    // (index 3) ends the load here. Breaking still reaches the adapter refresh at the end of
	    // this method.
	    if(index+1 > total)
	    	break;
	    
        // Both builders seek the same row i in queryResult. They return null only when queryResult
        // is null or i is negative, and that early return skips the adapter refresh.
        Map<String, String> detail = buildDetailInfo(i);
        if (detail == null)
        {
            Logger.logError("TradeIPO_Applied", "loadDetailInfo = null");
            return;
        }
        // A position already inside the list overwrites that row, so a re-query refreshes rows in
        // place; any other position appends.
        if(index < rowDetails.size())
        	rowDetails.set(index, detail);
        else
        	rowDetails.add(detail);

        Map<String, String> extend = buildExtendInfo(i);
        if (detail == null)
        {
            Logger.logError("TradeIPO_Applied", "loadExtendInfo = null");
            return;
        }
        if(index < rowExtras.size())
        	rowExtras.set(index, extend);
        else
        	rowExtras.add(extend);
		  
		  
        // The display cells are built from the detail map, so a column appears only if its title
        // is among detailTitles.
        TradeListItemView.CellList item = buildListItem(detail);
        if(index < listItems.size())
           listItems.set(index, item);
        else
        	listItems.add(item);
            
     }
     
     adapter3.notifyDataSetChanged();

    }
	  
	  
   /**
    * Empties all three row lists together so their positions stay aligned, then redraws the list.
    */
   public void clearListData()
    {
	  if(listItems != null)
		  if(listItems.size()>0)
			  listItems.clear();

	  if(rowDetails != null)
		  if(rowDetails.size()>0)
			  rowDetails.clear();
		
	  if(rowExtras != null)
		  if(rowExtras.size()>0)
			  rowExtras.clear();
		    
      adapter3.notifyDataSetChanged();
    }

     /**
      * Moves the table cursor to the row, then maps each detail title to the string in its paired
      * column. rowCount is overwritten on every call, so after a load it holds column 20 of the
      * last row read.
      */
     protected Map<String, String> buildDetailInfo(int index)
     {
      if ((queryResult == null) || (index < 0))
      {
       return null;
      }
      
      queryResult.seekRow(index);

	    Map<String, String> temp = new HashMap<String, String>();
      
      for (int i = 0; i < detailTitles.length; i++)
      {
      String s = detailTitles[i].toString();
          String value = queryResult.getString(detailIndices[i]);
          temp.put(s, value);
      }

	    rowCount = queryResult.getInt(20);

      return temp;

	  }
     
	/**
	 * Builds the extra map for one row. With the current index table, both 60 and 40 take the
	 * getInt branch, so both values are stored as decimal strings; confirmCancel, cancelOrder and
	 * sendCancelRequest parse them back with Integer.valueOf.
	 */
	protected Map<String, String> buildExtendInfo(int index)
	{
		if ((queryResult == null) || (index < 0))
		{
			return null;
		}

		queryResult.seekRow(index);
		
		Map<String, String> temp = new HashMap<String, String>();

		for (int i = 0; i<extraKeys.length; i++)
		{
			String s = extraKeys[i].toString();

			String value = new String();
			if (extraKeyIndices[i] == 60 || extraKeyIndices[i] == 40)
			{
			 value = String.valueOf(queryResult.getInt(extraKeyIndices[i]));
			}
			else
			{
			 value = queryResult.getString(extraKeyIndices[i]);
			}
			temp.put(s, value);
	 }

     return temp;
  }
     
  /**
   * For each configured unit id, the code looks up its title in idTitles and then that title's
   * value in the detail map. Every cell is 100dp wide, matching the header columns.
   */
  protected TradeListItemView.CellList buildListItem(Map<String, String> item)
   {
       TradeListItemView.CellList cell = new TradeListItemView.CellList();
       int item_length = DensityUtil.dip2px(context, 100);
       
       for (int i = 0; i < tradeConfig.unitIds.size(); i++)
       {
            String value = item.get(tradeConfig.idTitles.get(tradeConfig.unitIds.get(i)));
            
           cell.addItem(value,
					item_length, Color.BLACK);
      }
      
       return cell;
    }

     /**
      * Reads the selected row's values under the titles for ids 10, 8 and 41 to 45, and the int
      * stored under the 申购类别 extra key. It then submits them through the trade session.
      */
     public void sendCancelRequest()
  {
          Logger.logDebug("TradeIPO_Applied", "sendCancelRequest");
       
			// Progress stays up until a 167 reply or one of the error, timeout, disconnect or lock
			// handlers hides it.
			showProgress();
		    
      String ipoCode = selectedDetail.get(tradeConfig.idTitles.get(10)).toString();
	     String ipoName = selectedDetail.get(tradeConfig.idTitles.get(8)).toString();
	        
	     String G128 = selectedDetail.get(tradeConfig.idTitles.get(41)).toString();
      String G129 = selectedDetail.get(tradeConfig.idTitles.get(42)).toString();
      String G131 = selectedDetail.get(tradeConfig.idTitles.get(43)).toString();
	     String G132 = selectedDetail.get(tradeConfig.idTitles.get(44)).toString();
	     String G133 = selectedDetail.get(tradeConfig.idTitles.get(45)).toString();
	    	    
      int amount = Integer.valueOf(selectedExtra.get("申购类别").toString()).intValue();

      String electionSeqNo1 = "";
      try
      {
        // Wrapped so that a missing title or value for id 63 leaves electionSeqNo1 empty instead
        // of stopping the request.
        electionSeqNo1 = selectedDetail.get(tradeConfig.idTitles.get(63)).toString();
      }
      catch(Exception e)
    	 {
	       e.printStackTrace();
    	 }
		    
    	 // The handler is registered before submitting so the reply is delivered to this view.
    	 app.tradeSession.setHandler(handler);
      app.tradeSession.submitBatchOrder(ipoCode, ipoName, amount,G128, G129, G131, G132, G133,electionSeqNo1);
    }

     /**
      * Copies the selected row's values into the host's fields, locks the host, then selects the
      * main and sub tabs named by the configuration's jump indices. A negative index returns
      * before any host field is changed.
      */
     public void switchToChangeOrder()
    {
   
          Map<String, String> changeInfo = selectedDetail;
          if (changeInfo == null)
          {
           return;
          }
      
          String ipoCode = changeInfo.get(tradeConfig.idTitles.get(10)).toString();
          String ipoName = changeInfo.get(tradeConfig.idTitles.get(8)).toString();
         
          String G128 = changeInfo.get(tradeConfig.idTitles.get(41)).toString();
          String G129 = changeInfo.get(tradeConfig.idTitles.get(42)).toString();
          String G131 = changeInfo.get(tradeConfig.idTitles.get(43)).toString();
          String G132 = changeInfo.get(tradeConfig.idTitles.get(44)).toString();
		    
          int electionSeqNo = Integer.valueOf(selectedExtra.get("申购类别").toString()).intValue();

          int change_index1 = tradeConfig.head.jumpMain;
          int change_index2 = tradeConfig.head.jumpSub;
		    
          if(change_index1<0 || change_index2<0)
          {
              Logger.logError("TradeIPO_Applied", "onItemClick--->change_index<0!");
              return;
          }
       
           hostActivity.isLocked = true;
      
           hostActivity.accountId = ipoName;
           hostActivity.hostTitle = ipoCode;
           hostActivity.accountType =electionSeqNo;
                    	     
            hostActivity.branchId = G128;
            hostActivity.deptId = G129;
            hostActivity.exchangeCode = G131;
            hostActivity.marketCode = G132;
             
          hostActivity.subTitle1.setSelectedButtonByIndex(change_index1);
          hostActivity.subTitle2.setSelectedButtonByIndex(change_index2);
	 
}

     /**
      * Acts only on a selection. When the 可撤改单的标志 extra parses to 0, it shows a message; otherwise
      * it hands off to switchToChangeOrder.
      */
     final void cancelOrder()
	  {
           if(selectedIndex < 0)
               return;
		    
		     int canchange = Integer.valueOf(selectedExtra.get("可撤改单的标志").toString()).intValue();
           if(canchange == 0)
		     {
              ToastHelper.showDialog(context,"该股票不可撤改单！");
           return;
		     }

          switchToChangeOrder();
    }
	

    //======================Dialog处理===============================

     final void confirmCancel()
    {
          if(selectedIndex < 0)
         {
             return;
        }
        
         int canchange = Integer.valueOf(selectedExtra.get("可撤改单的标志").toString()).intValue();
        if(canchange == 0)
         {
              ToastHelper.showDialog(context,"该股票不可撤改单！");
           return;
         }
        
        String tips = new String();

       String ipoCode = selectedDetail.get(tradeConfig.idTitles.get(8)).toString();

            tips += "证券代码：" + ipoCode + "\n";

             String G128 = selectedDetail.get(tradeConfig.idTitles.get(43)).toString();

           tips += "申购数量：" + G128 + "\n";
        
               int amount = Integer.valueOf(selectedExtra.get("申购类别").toString()).intValue();

           tips += "申购类别：" + (amount ==1?"现金申购":"融资申购") + "\n";
        
           tips += "\n您确认要撤单吗？";

            
         // The positive button is wired to IpoAppliedPasswordClick.
         confirmDialog = new AlertDialog.Builder(app.mainTabHost).setTitle(
                                       "撤单确认").setMessage(tips).setPositiveButton("确定",
                                       new IpoAppliedPasswordClick(this)).setNegativeButton("取消", new IpoAppliedNoOpClick(this)).create();
         confirmDialog.show();
    }
	 
            

     // 密码验证
    @Override
     protected boolean checkPassword(View view)
    {
      // The typed password is stored in both app.tradePassword and loginInfo.password before the
      // cancel request is sent. This method always returns true.
      EditText passwordEdit = ((EditText) view
                                                   .findViewById(obnonia.qlmobile.huatai.hk.R.id.edit_password));

      app.tradePassword = passwordEdit.getText().toString();
     
         app.loginInfo.password = passwordEdit.getText().toString();
        
   	sendCancelRequest();
   	
   	return true;
      
    }
    
    public void sendRequest(int state)
    {
             // The flag skips exactly one call: it is cleared and nothing is sent.
             if(app.tradeNotRequestFlag){
           app.tradeNotRequestFlag = false;
            return;
         }

          Logger.logDebug("TradeIPO_Applied","SendRequest");
            
        // Any nonzero state starts a fresh list from position 0; state 0 keeps the rows and the
        // current offset.
        if(state != 0){
	        rowDetails.clear();
            rowExtras.clear();
            listItems.clear();
		  offset = 0;
        }

	  // The footer stays visible and requesting stays true until a reply, error, timeout,
	  // disconnect or lock clears them.
	  requesting = true;
      adapter3.setFooterVisible(true);
      
           app.tradeSession.setHandler(handler);
          app.tradeSession.queryOrderStatus("");
   	}

    /**
     * Every reply first clears the requesting state and footer. arg1 162 loads list data, 167
     * reports a cancel sent, 166 reports a change sent, and other values do nothing further.
     */
    protected void procUpdateData(Message msg)
{

    if(requesting){
			requesting = false;
		 }
    if(adapter3!=null){
           adapter3.setFooterVisible(false);
		   }
    switch(msg.arg1)
  {
    case 162:
    	Logger.logDebug("TradeIPO_Applied", "proc_MSG_UPDATE_DATA--->Func_IPO_Query_Applied");

    	// When the last cancel failed, the selected row is removed from all three lists by
    	// equality before the new table is loaded.
    	if(pendingRemove){
    		   pendingRemove = false;
    	     rowDetails.remove(selectedDetail);
    		   rowExtras.remove(selectedExtra);
    		   listItems.remove(selectedItem);
		   }

    	// The new table replaces queryResult before loadListData reads it.
    	queryResult = (DataTable)msg.obj;
    	loadListData();

    	break;

    case 167://撤单
    	 Logger.logDebug("TradeIPO_Applied", "proc_MSG_UPDATE_DATA--->Func_IPO_DisEntrust");

         hideProgress();

        resultDialog = new AlertDialog.Builder(app.mainTabHost).setMessage("撤单请求已发送！")
        .setPositiveButton("确定", new TradeIpoConfirmClickListener(this)).create();

  	   	resultDialog.show();
  	   	break;
  	   	
    case 166: //改单
    	 Logger.logDebug("TradeIPO_Applied", "proc_MSG_UPDATE_DATA--->Func_IPO_ChangeEntrust");
    	 hideProgress();
		 
    	resultDialog = new AlertDialog.Builder(app.mainTabHost)
				.setMessage("改单请求已发送！")
				.setPositiveButton("确定",new TradeIpoNoopClickListener(this)).create();

  	   	resultDialog.show();
    	break;
    	
    default:
    	break;
   }
 }
    
    /**
     * 错误返回处理
     * @param msg 事件消息
     */
     @Override
     protected void handleErrorMsg(Message msg)
    {
          Logger.logDebug("TradeIPO_Applied", "proc_MSG_RET_ERROR--->msgid = " + msg.arg1);
        if(requesting)
           requesting = false;
        if(adapter3!=null)
          adapter3.setFooterVisible(false);
        hideProgress();
        closeAllDialogs();
   	   	     	   
      // The error text is shown only when it is non-empty; a null msg.obj would fail at length().
      String error = (String)msg.obj;

      if (error.length() > 0)
      {
        DialogUtil.showAlert(context, "提示", error);
      }

        // For a failed 167 request, pendingRemove is set and the flag is cleared so sendRequest
        // really sends. It then reloads the configuration and requests again with a reset list.
        if(msg.arg1 == 167){
            pendingRemove = true;
           app.tradeNotRequestFlag = false;
           loadTradeConfig();
           sendRequest(1); //重新发送请求刷新数据
		 }
    }
     @Override
     protected void handleTimeout(Message msg)
     {
     // The timeout, disconnect and lock handlers share this cleanup. Each skips its alert while
     // the main tab host is in the background.
     if(requesting){
			requesting = false;
           adapter3.setFooterVisible(false); 
		 }
           hideProgress();
        	closeAllDialogs();

        if(app.mainTabHost.isInBackground())
	          return;
        
         new AlertDialog.Builder(app.mainTabHost).setTitle(obnonia.qlmobile.huatai.hk.R
                                         .string.trade_timeout_title).setMessage(obnonia.qlmobile.huatai.hk.R
                                         .string.trade_timeout_msg).setPositiveButton("确定", new TradeIpoRetryClickListener(this)).create()
                                         .show();
      }

    @Override
    protected void handleDisconnect(Message msg)
    {
         Logger.logDebug("TradeIPO_Applied", "proc_MSG_DISCONNECT");
     if(requesting){
			requesting = false;
           adapter3.setFooterVisible(false);
		 }
        hideProgress();
        closeAllDialogs();

        if(app.mainTabHost.isInBackground())
	          return;
        // Unlike the timeout and lock alerts, this one cannot be dismissed with the back key
        // (setCancelable false), so the user must press its button.
        new AlertDialog.Builder(app.mainTabHost).setTitle(obnonia.qlmobile.huatai.hk.R
                                         .string.trade_disconnect_title).setMessage(obnonia.qlmobile.huatai.hk.R
                                         .string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new IpoAppliedConfirmClick(this)).create()
                                         .show();
      }
     
    @Override
    protected void handleLock(Message msg)
{
         Logger.logDebug("TradeIPO_Applied", "proc_MSG_LOCK");
    if(requesting){
			requesting = false;
           adapter3.setFooterVisible(false);
		 }
        hideProgress();
        closeAllDialogs();

        if(app.mainTabHost.isInBackground())
	          return;
        new AlertDialog.Builder(app.mainTabHost).setTitle(obnonia.qlmobile.huatai.hk.R
                                         .string.trade_lock_title).setMessage(obnonia.qlmobile.huatai.hk.R
                                         .string.trade_lock_msg).setPositiveButton("确定", new IpoAppliedOkListener(this)).create()
                                         .show();
    }
    
}
