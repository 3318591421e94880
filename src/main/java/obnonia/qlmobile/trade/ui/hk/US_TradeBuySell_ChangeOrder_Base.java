/*
 * Shows a paged order list. sendRequest asks tradeSession.queryAccountInfo for pageSize rows from
 * offset, and a type 7 reply sets records and runs loadListData. For each row, loadListData builds
 * a detail map of the configured columns and an extend map of fixed fields, drops rows outside
 * market codes 32 to 35, and builds colored cell rows; it then requests quotes for the listed
 * stock codes, with replies going to pushHandler. protocolId must be set before onFinishInflate,
 * because bindConfig loads the column set for it and also publishes it to shared fields on app.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import trade.core.config.FunctionInfo;
import app.model.DataTable;
import app.model.QuoteRecord;
import app.model.StockItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;

/**
 * Paged order list. records holds the current page. detailRows, extendRows and rowViews are
 * parallel lists indexed by list position, offset + kept row of the page.
 */
public class US_TradeBuySell_ChangeOrder_Base extends TradeBuySell_Base {
   /**
    * List position at which the next page is written; sendRequest with a nonzero argument and
    * clearData reset it to 0.
    */
   protected int offset;
   protected int pageSize = 50;
   public HVListView listView;
   /**
    * Copied from app.queryTotalNum; loadListData writes no row past this count.
    */
   protected int totalCount;
   protected int totalItemCount = 0;
   protected int visibleItemCount = 0;
   protected int filterState = 0;
   protected DataTable records = new DataTable();
   
   /**
    * Keys of the extend map, paired by index with displayCodes. The market code entry comes first,
    * so loadExtendInfo rejects a row before reading any other field.
    */
   private static final CharSequence[] columnTitles = {
         "市场代码",
         "买卖类别",
         "交易盘别",
         "改单标志",
         "交易币种"
   };
   
   private static final int[] displayCodes = {
         7,
         20,			//买卖类别：1--买入；2--卖出；
         60,
         49,
         6 //交易币种
   };
   
   public ArrayList<TradeListItemView.CellList> rowViews;
   public ArrayList<Map<String, String>> detailRows;
   public ArrayList<Map<String, String>> extendRows;
   protected CharSequence[] headers;
   protected CharSequence[] columnKeys;
   protected int[] fieldCodes;
   /**
    * Loaded by bindConfig for protocolId; idTitles maps field ids to the column titles used as
    * detail map keys, and unitIds lists the columns drawn in a row.
    */
   FunctionInfo columnConfig;
   public int protocolId = 0;
   /**
    * Buy/sell value of the row last read by loadDetailInfo; buildRowView colors by it, so
    * buildRowView must run right after loadDetailInfo for the same row.
    */
   protected int orderSide;
   /**
    * True from sendRequest until the next response, while the loading footer is shown.
    */
   protected boolean requesting;
   protected TradeTabHost_Base hostActivity;
   public int selectedSide = -1; // 先清为无点击
   protected Intent detailIntent = null;
   /**
    * Maps a stock code to the color its row got in the last type 0 build, so quote refreshes keep
    * the side color.
    */
   private Map<String, Integer> coloredCells = new ConcurrentHashMap<String, Integer>();

   /**
    * Copies the names and ids of protocolId's configuration both to this view and to shared fields
    * on app; headers and detail keys come from here, so this runs before buildHeader and before
    * any row is loaded.
    */
   public void bindConfig() {
      columnConfig = this.app.tradeConfig.loadFunction(protocolId);
      this.headers = columnConfig.unitNames;
      this.columnKeys = columnConfig.customNames;
      this.fieldCodes = columnConfig.customIds;

      this.app.tradeChoiceNames = this.headers;
      this.app.tradeDetailNames = this.columnKeys;
      this.app.tradeDetailIds = this.fieldCodes;
      this.app.tradeCodeGroups = columnConfig.unitIdGroups;
      
      
   }

   protected TradeListItemView.CellList buildRowView(Map<String, String> detailInfo, int type) {
      TradeListItemView.CellList rowView = new TradeListItemView.CellList();
      // type 0 colors by buy/sell side and remembers the color per stock code; other types reuse it
      int color = 0xFF000000;
      if (type == 0) {
         if (orderSide == 2)
            color = TradeColors.GREEN;
         else if (orderSide == 1)
            color = TradeColors.RED;
         else 
            color = 0xFF000000;
      }
      // Every cell is 100 dp wide, the same width buildHeader gives each header column.
      int Width = 100;
      int cellWidth = DensityUtil.dip2px(context, Width);
      for (int i = 0; i < this.columnConfig.unitIds.size(); i++) {
         String colTitle = this.columnConfig.idTitles.get(this.columnConfig.unitIds.get(i));
         if (type == 0) {

            if (TextUtils.equals(colTitle, "证券代码"))
            {
               coloredCells.put(detailInfo.get(colTitle), color);
            }
            rowView.addItem(detailInfo.get(colTitle), cellWidth, color);
         } else
         {
            // For other types, color starts black and is replaced whenever a cell's text equals a
            // stored stock code. It is not reset between columns, so once the code column matches,
            // that cell and every later one use the stored color, while earlier cells stay black.
            for (Map.Entry<String, Integer> hmTemp : coloredCells.entrySet()) {
               if (TextUtils.equals(hmTemp.getKey(), detailInfo.get(colTitle)))
               {
                  color = hmTemp.getValue();
               }
             }
          rowView.addItem(detailInfo.get(colTitle), cellWidth, color);
         }
         
      }
      return rowView;
   }

   /**
    * Moves the table cursor to row and reads each configured field under its detail name. Codes 22
    * and 38 are read as ints and stored as decimal strings, so 1000 becomes "1000". Returns null
    * for a null table or a negative row, and sets orderSide from field 20 as a side effect.
    */
   protected Map<String, String> loadDetailInfo(int row) {

      if (records == null || row < 0)
         return null;
      records.seekRow(row);
      Map<String, String> detailInfo = new HashMap<String, String>();
      for (int i = 0; i < columnKeys.length; i++) {
         String key = columnKeys[i].toString();
         String value;
         value = new String();
         if (this.fieldCodes[i] == 22 || this.fieldCodes[i] == 38)
            value = String.valueOf(records.getInt(this.fieldCodes[i]));
         else
            value = records.getString(this.fieldCodes[i]);
         detailInfo.put(key, value);
      }
      orderSide = records.getInt(20);
      return detailInfo;
   }

   /**
    * Returns null, so loadListData skips the row, when the market code is not 32, 33, 34 or 35;
    * for example, 31 or 36 is rejected.
    */
   protected Map<String, String> loadExtendInfo(int row) {

      if (records == null || row < 0)
         return null;
      records.seekRow(row);
      Map<String, String> detailInfo = new HashMap<String, String>();
      for (int i = 0; i < columnTitles.length; i++) {
         String key = columnTitles[i].toString();
         String value = new String();
         // only records with market code 32 to 35 are listed
         if (this.displayCodes[i] == 7) {
            int scdm = records.getInt(this.displayCodes[i]);
            if (scdm != 32 && scdm != 33 && scdm != 34 && scdm != 35) {
               return null;
            }
         }
         // 改单标志 (code 49) is read as an int and stored as its decimal string; the other fields are
         // read as strings.
         if (this.displayCodes[i] == 25 || this.displayCodes[i] == 24 || this.displayCodes[i] == 49)
            value = String.valueOf(records.getInt(this.displayCodes[i]));
         else
            value = records.getString(this.displayCodes[i]);
         detailInfo.put(key, value);
      }
      return detailInfo;
   }

   public void sendRequest(int num) {
      // A set flag turns one call into a no-op and is cleared by it, so callers that must reload
      // clear it first.
      if (this.app.tradeNotRequestFlag) {
         this.app.tradeNotRequestFlag = false;
         return;
      }
      Logger.logDebug("US_TradeBuySell_ChangeOrder_Base","SendRequest");
      // A nonzero num restarts from the first page, clearing detailRows, extendRows and rowViews.
      if (num != 0) {
         detailRows.clear();
         extendRows.clear();
         rowViews.clear();
         offset = 0;
      }
      requesting = true;
      this.adapter.setFooterVisible(true);
      
      // The handler is set before the query so the page reply reaches responseHandler.
      this.app.tradeSession.setHandler(responseHandler);
      
      app.tradeSession.queryAccountInfo(offset, pageSize);
   }

   protected void initListView() {
      // Runs once. The adapter holds the rowViews list itself, so later changes to rowViews show
      // after notifyDataSetChanged.
      if (listView == null) {
         listView = (HVListView) findViewById(R.id.listview);
         rowViews = new ArrayList<TradeListItemView.CellList>();
         detailRows = new ArrayList<Map<String, String>>();
         extendRows = new ArrayList<Map<String, String>>();
         adapter = new TradeListAdapter(app, context, responseHandler, listView, rowViews, 32);
         listView.setAdapter(adapter);
         adapter.setFooterVisible(false);
      }
   }

   protected void initScrollListener() {
      scrollListener = new UsChangeOrderScrollListener(this);
      listView.setOnScrollListener(scrollListener);
   }

   /**
    * Puts headers[0] in the fixed first column and the rest in the scrolling head, at 100 dp each.
    * The head width, for example 500 dp for six headers, also becomes listView's scroll width.
    * Titles of 8 or more characters use size 12 text, others size 14.
    */
   protected void buildHeader() {
      LinearLayout header = (LinearLayout) findViewById(R.id.listHeader);
      header.removeAllViews();
      LinearLayout headerRow = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
      LinearLayout col1 = (LinearLayout) headerRow.findViewById(R.id.item1);
      LinearLayout head = (LinearLayout) headerRow.findViewById(R.id.head);
      headerRow.setVerticalGravity(Gravity.CENTER);
      col1.setVerticalGravity(Gravity.CENTER);
      head.setVerticalGravity(Gravity.CENTER);

      ViewGroup.LayoutParams lpCol1 = col1.getLayoutParams();
      lpCol1.width = DensityUtil.dip2px(context, 100);
      col1.removeAllViews();
      col1.setLayoutParams(lpCol1);
      col1.setPadding(0, 0, 0, 0);
      ViewGroup.LayoutParams lpHead = head.getLayoutParams();
      lpHead.width = DensityUtil.dip2px(context, (headers == null ? 0 : headers.length - 1) * 100);
      head.setLayoutParams(lpHead);

      if (headers != null) {
         for (int i = 0; i < headers.length; i++) {
            TextView headItem = new TextView(context);
            LinearLayout.LayoutParams hlps = null;
            if (i == 0) {
               

               hlps = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 100), ViewGroup.LayoutParams.WRAP_CONTENT, 17f);
               headItem.setGravity(Gravity.CENTER);
              
               if (headers[i].length() >= 8)
                  headItem.setTextSize(12);
               else
                  headItem.setTextSize(14);
               headItem.setText(headers[i]);
               col1.addView(headItem, hlps);
            } else {
               
               hlps = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 100), ViewGroup.LayoutParams.WRAP_CONTENT, 17f);
               headItem.setGravity(Gravity.CENTER);
               if (headers[i].length() >= 8)
                  headItem.setTextSize(12);
               else
                  headItem.setTextSize(14);
               headItem.setText(headers[i]);
               head.addView(headItem, hlps);
            }
         }
      } else
         Logger.logError("US_TradeBuySell_ChangeOrder_Base","heads==null!");
      header.addView(headerRow);
      this.listView.mListHead = head;
      this.listView.setWidth(lpHead.width);
   }

   /**
    * Fills the lists from records, starting at offset. Example: offset 50, totalCount 53 and a
    * 50-row page keep at most rows 0 to 2. A row from another market is skipped without using a
    * list position, while a null detail map stops the loop.
    */
   protected void loadListData() {
      // Colors are rebuilt from this page only.
      coloredCells.clear();
      List<StockItem> list = new ArrayList<StockItem>();
      totalCount = this.app.queryTotalNum;
      // With a total of 0 the lists are emptied, and the loop adds nothing because offset + 1
      // already exceeds 0.
      if (totalCount == 0) {
         this.detailRows.clear();
         this.extendRows.clear();
         this.rowViews.clear();
         adapter.notifyDataSetChanged();
      }
      Logger.logDebug("US_TradeBuySell_ChangeOrder_Base","loadListData total = " + totalCount + " : RecNum = " + records.getRowCount());
      int recNum = records.getRowCount();
      int position = offset;
      for (int i = 0; i < recNum; i++) {
         if (offset + i + 1 > totalCount)
            break;
         // The extend map is read before the detail map, so the orderSide set by loadDetailInfo is
         // current when buildRowView runs below.
         Map<String, String> extInfo = loadExtendInfo(i);
         if (extInfo == null) {
            Logger.logError("US_TradeBuySell_ChangeOrder_Base","loadExtendInfo = null");
            continue;
         }
         Map<String, String> detailInfo = loadDetailInfo(i);
         if (detailInfo == null) {
            Logger.logError("US_TradeBuySell_ChangeOrder_Base","loadDetailInfo = null");
            break;
         }
         // Positions already filled are overwritten, as when the same page loads again; new
         // positions are appended.
         if (position < detailRows.size()) {
            this.detailRows.set(position, detailInfo);
         } else
            this.detailRows.add(detailInfo);
         if (position < this.extendRows.size()) {
            this.extendRows.set(position, extInfo);
         } else
            this.extendRows.add(extInfo);

         TradeListItemView.CellList row = buildRowView(detailInfo, 0);
         if (position < rowViews.size())
            rowViews.set(position, row);
         else
            rowViews.add(row);
         position++;
         StockItem newStock = new StockItem();
         newStock.type = 2;
         newStock.code = detailInfo.get("证券代码");
         list.add(newStock);

      }
      adapter.notifyDataSetChanged();
      StockItem[] stocks = list.toArray(new StockItem[list.size()]);
      // Quotes are requested only when at least one row was kept, and pushHandler is installed as
      // the quote handler first.
      if (stocks != null && stocks.length > 0 && recNum > 0) {
         this.app.setHqHandler(this.pushHandler);
         RequestSender.sendRequest36Log(this.app.hqNet,stocks, stocks.length);
      }

   }
   
   Handler pushHandler = new UsChangeOrderRefreshHandler(this);
   
   /**
    * Empties the lists and resets offset; adapter must already exist for the refresh.
    */
   public void clearData() {
      offset = 0;
      if (rowViews != null && rowViews.size() > 0)
         rowViews.clear();
      if (detailRows != null && detailRows.size() > 0)
         detailRows.clear();
      if (extendRows != null && extendRows.size() > 0)
         extendRows.clear();
      this.adapter.notifyDataSetChanged();
   }
   
   /**
    * For every quote record, finds rows whose 证券代码 equals the record's stockName, writes the
    * record's stockCode into that row's 证券名称 entry, and rebuilds the row with type 1 so it keeps
    * its stored color. A row without a 证券代码 entry makes compareTo throw.
    */
   protected void refreshColors() {

      int count = this.app.getQuoteRecords().size();
      for (int i = 0; i < count; i++) {
        QuoteRecord newRecord = this.app.getQuoteRecords().get(i);

         for (int j = 0; j < this.detailRows.size(); j++) {
            Map<String, String> row = this.detailRows.get(j);
            if (row.get("证券代码").compareTo(newRecord.stockName) == 0) {
               
               row.put("证券名称", newRecord.stockCode);
               rowViews.set(j, buildRowView(row, 1));
            }
         }
      }
      adapter.notifyDataSetChanged();
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      Logger.logDebug("TradeBuySell_ChangeOrder_Base","onFinishInflate");

      bindConfig();
      initListView();
      buildHeader();
      initScrollListener();
   }

   public void setHostActivity(TradeTabHost_Base activity) {
      hostActivity = activity;
   }

   /**
    * msg.arg1 is the tapped row's list position; its detail map and the detail keys reach
    * TradeDetailActivity through shared fields on app.
    */
   protected void openDetail(Message msg) {
      this.app.detailMap = detailRows.get(msg.arg1);
      this.app.detailKeys = columnKeys;
      detailIntent = new Intent(this.app.mainTabHost, TradeDetailActivity.class);
      Bundle extras = new Bundle();
      extras.putString("Title", "委托详细");
      detailIntent.putExtras(extras);

      this.app.mainTabHost.startActivity(detailIntent);
   }

   Handler responseHandler = new ChangeOrderMessageHandler(this);

   /**
    * Any response clears the loading state; type 7 carries a DataTable page, and types 28 and 31
    * only refresh the adapter.
    */
   protected void handleResponse(Message msg) {
      if (requesting) {
         requesting = false;
         adapter.setFooterVisible(false);
      }
      int nType = msg.arg1;
      if (nType == 7) {
         this.records = (DataTable) msg.obj;
         loadListData();
      } else if (nType == 28) {
         adapter.notifyDataSetChanged();
      } else if (nType == 31) {
         adapter.notifyDataSetChanged();
      }
   }

   /**
    * Returns 1 for buy, 2 for sell, and -1 otherwise. An empty key also resets selectedSide. An
    * index beyond extendRows throws.
    */
   protected int getOrderSide(int index) {
      // Entries are visited in HashMap order, so an empty key met before 买卖类别 ends the search; a
      // non-numeric side is logged and gives -1.
      int nMmbz = -1;
      if (index < 0)
         return nMmbz;
      Map<String, String> extInfo = extendRows.get(index);

      for (Map.Entry<String, String> entry : extInfo.entrySet()) {
         String key = entry.getKey().toString();
         String value = entry.getValue().toString();

         if (key.length() <= 0) {
            Logger.logError("US_TradeBuySell_ChangeOrder_Base","mmlb is null!");
            selectedSide = -1;
            nMmbz = -1;
            break;
         } else if (key.compareTo("买卖类别") == 0) {
            try {
               int nMmlb = Integer.valueOf(value);
               if (nMmlb == 1) {
                  nMmbz = 1;
                  break;
               } else if (nMmlb == 2) {
                  nMmbz = 2;
                  break;
               }
            } catch (NumberFormatException ex) {
               Logger.logError("US_TradeBuySell_ChangeOrder_Base","mmlb is not number! value = \"" + value + "\"");
               break;
            }
         }

      }
      return nMmbz;
   }

   /**
    * Both constructors resolve app from the application context, so it is ready before
    * onFinishInflate uses it.
    */
   public US_TradeBuySell_ChangeOrder_Base(Context context) {
      super(context);
      this.app = (QLMobile) context.getApplicationContext();
      this.context = context;
      this.activity = this.app.mainTabHost;

   }

   public US_TradeBuySell_ChangeOrder_Base(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.app = (QLMobile) context.getApplicationContext();
      this.context = context;
      this.activity = this.app.mainTabHost;

   }

   protected AdapterView.OnItemClickListener itemClickListener;
   protected AbsListView.OnScrollListener scrollListener;
}
