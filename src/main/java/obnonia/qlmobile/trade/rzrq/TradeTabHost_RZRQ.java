/*
 * An activity host that builds one trading page per numeric function id in createViewFor2000s and
 * keeps each created page in a field. dispatchSelectedCode later uses those fields to route a code
 * picked from a selection list to the matching page, so a page only receives codes after its view
 * has been created. Query launchers start TradeQueryActivity_Base with a function id and a type in
 * the extras. onCreate publishes this instance on the shared app object. onResume refreshes the
 * 2010 layout when that function is the active one.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.Layout_Trade_Keep;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_BuyOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SellOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SendOrder_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

public class TradeTabHost_RZRQ extends TradeTabHost_Base
{

    /**
     * Log tag passed to Logger in dispatchSelectedCode and onResume.
     */
    public static final String TAG = "TradeTabHost_RZRQ";

    /**
     * Public no-argument constructor, which the Android framework needs in order to instantiate an
     * activity; setup happens in onCreate instead.
     */
    public TradeTabHost_RZRQ()
    {

    }

    /**
     * Hands a code picked from a selection list to the page of the given function.
     */
    public void dispatchSelectedCode(int funid, String code)
    {
        // A null or empty code is logged and dropped before any page is touched.
        if (code == null || code.length() <= 0)
        {
            Logger.logError(TAG, "procCodeFromSelectList--->code");
            return;
        }
        // Each case only calls into a page whose field is non-null, meaning createViewFor2000s has
        // already built it. Any other funid, or a page not yet built, makes this a no-op.
        switch (funid)
        {
            // The small ids 1, 2 and 3 use dedicated setters rather than initFromQuery. Id 2
            // reaches the same sellOrderMain page as 2003.
            case 1:
                if (zjhqPage != null)
                {
                    zjhqPage.setCodeFromRQFZ(code);
                }
                break;
            case 2:
                if (sellOrderMain != null)
                {
                    sellOrderMain.setCodeFromRZMX(code);
                }
                break;
            case 2021:
                if (sellOrderType2Main != null)
                {
                    sellOrderType2Main.initFromQuery(code);
                }
                break;
            // Codes for id 3 go to zjhkPage, the 2004 page. zjhkPage2, built for 2023, is not
            // reached from here.
            case 3:
                if (zjhkPage != null)
                {
                    zjhkPage.setCodeFromRZMX(code);
                }
                break;
            case 2000:
                if (buyOrderDirect != null)
                {
                    buyOrderDirect.initFromQuery(code);
                }
                break;
            case 2001:
                if (sellOrderDirect != null)
                {
                    sellOrderDirect.initFromQuery(code);
                }
                break;
            case 2002:
                if (buyOrderSub != null)
                {
                    buyOrderSub.initFromQuery(code);
                }
                break;
            case 2003:
                if (sellOrderMain != null)
                {
                    sellOrderMain.initFromQuery(code);
                }
                break;
            case 2005:
                if (zjhqPage != null)
                {
                    zjhqPage.initFromQuery(code);
                }
                break;
            case 2022:
                if (sellOrderSub2 != null)
                {
                    sellOrderSub2.initFromQuery(code);
                }
                break;
            case 2024:
                if (sellOrderType2Alt != null)
                {
                    sellOrderType2Alt.initFromQuery(code);
                }
                break;
            // Both ids share one field, so the code goes to whichever of the 2013 or 2008 pages
            // was created most recently. The same applies to 2012 and 2007 below.
            case 2013:
            case 2008:
                if (sellOrderSub != null)
                {
                    sellOrderSub.initFromQuery(code);
                }
                break;
            case 2012:
            case 2007:
                if (buyOrderMain != null)
                {
                    buyOrderMain.initFromQuery(code);
                }
                break;
            case 2014:
                if (buyOrderType2 != null)
                {
                    buyOrderType2.initFromQuery(code);
                }
                break;
            case 2015:
                if (sellOrderType2 != null)
                {
                    sellOrderType2.initFromQuery(code);
                }
                break;
            case 2016:
                if (buyOrderType2Sub != null)
                {
                    buyOrderType2Sub.initFromQuery(code);
                }
                break;
            case 2017:
                if (buyOrderType2Alt != null)
                {
                    buyOrderType2Alt.initFromQuery(code);
                }
                break;
            case 2018:
                if (sellOrderSub3 != null)
                {
                    sellOrderSub3.initFromQuery(code);
                }
                break;
            case 2019:
                if (dbphzPage != null)
                {
                    dbphzPage.initFromQuery(code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates or constructs the view for funcId, stores the page control in its field, and
     * configures it. The page receives its trade type, trade B/S code, stock board and function
     * id. An id with no case returns null. Each call creates a fresh view and overwrites the
     * field, so dispatchSelectedCode always targets the newest page for an id.
     */
    @Override
    public View createViewFor2000s(int funcId)
    {

        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied by the inflater.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        SH_TradeBuySell_StockBoard stockBoardView;

        switch (funcId)
        {
            // The 2005 and 2019 pages get a stock board via setStockBoard, but the board is not
            // linked back with setBuySellView, unlike the order pages.
            case 2005:
                view = inflater.inflate(R.layout.rr_trade_buysell_zjhq_page, null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                zjhqPage = (RR_TradeBuySell_ZJHQ) view.findViewById(R.id.Page_Ctrl);
                zjhqPage.setStockBoard(stockBoardView);
                zjhqPage.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.PINK);
                break;
            // The cancel-order views for 2006 and 2020 are not kept in fields. They load their
            // configuration, clear old data and send their request as soon as they are built.
            case 2006:
                view = inflater.inflate(R.layout.sh_trade_buysell_cancelorder, null);
                SH_TradeBuySell_CancelOrder cancelorderView = (SH_TradeBuySell_CancelOrder) view.findViewById(R.id.Cancel_Order);
                // The shared app flag is set to false before the cancel view loads its config and
                // sends its request.
                app.tradeNotRequestFlag = false;
                cancelorderView.bindConfig();
                cancelorderView.clearData();
                cancelorderView.sendRequest();
                break;
            case 2020:
                view = inflater.inflate(R.layout.rr_trade_buysell_cancelorder_dbpcd, null);
                RR_TradeBuySell_CancelOrder_DBPHZ cancelorderView_DBPHZ = (RR_TradeBuySell_CancelOrder_DBPHZ) view.findViewById(R.id.Cancel_Order);
                app.tradeNotRequestFlag = false;
                cancelorderView_DBPHZ.loadConfig();
                cancelorderView_DBPHZ.clearData();
                cancelorderView_DBPHZ.sendRequest();
                break;
            // 2004 and 2023 inflate the same layout but store into separate fields, so creating
            // one does not replace the other's reference.
            case 2004:
                view = inflater.inflate(R.layout.rr_trade_buysell_zjhk_page, null);
                zjhkPage = (RR_TradeBuySell_ZJHK) view.findViewById(R.id.Page_Ctrl);
                zjhkPage.setFunctionID(funcId);
                break;
            case 2023:
                view = inflater.inflate(R.layout.rr_trade_buysell_zjhk_page, null);
                zjhkPage2 = (RR_TradeBuySell_ZJHK) view.findViewById(R.id.Page_Ctrl);
                zjhkPage2.setFunctionID(funcId);
                break;
            // The order pages follow one pattern: the stock board and the order control come from
            // the same inflated view and are linked both ways. Buy pages get a PINK board and sell
            // pages a MINT board.
            case 2003:
                view = inflater.inflate(R.layout.sh_trade_buysell_sellorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                sellOrderMain = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
                sellOrderMain.setTradeBSType(51);
                // Trade type 1 is used for 2000–2003, 2007, 2008, 2012, 2013 and 2022; trade type
                // 2 is used for 2014–2018, 2021 and 2024.
                sellOrderMain.setTradeType(1);
                sellOrderMain.setStockBoard(stockBoardView);
                sellOrderMain.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.MINT);
                stockBoardView.setBuySellView(sellOrderMain);
                break;
            case 2001:
                view = inflater.inflate(R.layout.sh_trade_buysell_sellorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                sellOrderDirect = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
                sellOrderDirect.setTradeBSType(49);
                sellOrderDirect.setTradeType(1);
                sellOrderDirect.setStockBoard(stockBoardView);
                sellOrderDirect.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.MINT);
                stockBoardView.setBuySellView(sellOrderDirect);
                break;
            case 2022:
                view = inflater.inflate(R.layout.sh_trade_buysell_sellorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                sellOrderSub2 = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
                sellOrderSub2.setTradeBSType(51);
                sellOrderSub2.setTradeType(1);
                sellOrderSub2.setStockBoard(stockBoardView);
                sellOrderSub2.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.MINT);
                stockBoardView.setBuySellView(sellOrderSub2);
                break;
            case 2002:
                view = inflater.inflate(R.layout.sh_trade_buysell_buyorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                buyOrderSub = (SH_TradeBuySell_BuyOrder) view.findViewById(R.id.Buy_Order);
                buyOrderSub.setTradeBSType(50);
                buyOrderSub.setTradeType(1);
                buyOrderSub.setStockBoard(stockBoardView);
                buyOrderSub.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.PINK);
                stockBoardView.setBuySellView(buyOrderSub);
                break;
            case 2000:
                view = inflater.inflate(R.layout.sh_trade_buysell_buyorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                buyOrderDirect = (SH_TradeBuySell_BuyOrder) view.findViewById(R.id.Buy_Order);
                buyOrderDirect.setTradeBSType(48);
                buyOrderDirect.setTradeType(1);
                buyOrderDirect.setStockBoard(stockBoardView);
                buyOrderDirect.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.PINK);
                stockBoardView.setBuySellView(buyOrderDirect);
                break;
            case 2013:
            case 2008:
                view = inflater.inflate(R.layout.sh_trade_buysell_sellorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                sellOrderSub = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
                // The B/S code is chosen by id: 2013 gives 187 and 2008 gives 2.
                sellOrderSub.setTradeBSType(2013 == funcId ? 187 : 2);
                sellOrderSub.setTradeType(1);
                sellOrderSub.setStockBoard(stockBoardView);
                sellOrderSub.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.MINT);
                stockBoardView.setBuySellView(sellOrderSub);

                // One-time preset handed over by the host, consumed here
                if (hasLoaded)
                {
                    SH_TradeBuySell_SendOrder_Base sendOrder = sellOrderSub;
                    sendOrder.fromKeepStock = true;
                    sendOrder.extraData = extraMap;
                    sendOrder.detailData = paramsMap;
                    sendOrder.initFromKeepStock();
                    hasLoaded = false;
                }

                break;
            case 2012:
            case 2007:
                view = inflater.inflate(R.layout.sh_trade_buysell_buyorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                buyOrderMain = (SH_TradeBuySell_BuyOrder) view.findViewById(R.id.Buy_Order);
                // The B/S code is chosen by id: 2012 gives 186 and 2007 gives 1. Unlike the
                // matching sell case, no preset is applied here.
                buyOrderMain.setTradeBSType(2012 == funcId ? 186 : 1);
                buyOrderMain.setTradeType(1);
                buyOrderMain.setStockBoard(stockBoardView);
                buyOrderMain.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.PINK);
                stockBoardView.setBuySellView(buyOrderMain);

                break;
            case 2010:
                // The 2010 view is constructed in code rather than inflated. It receives this host
                // and is kept in keepLayout so that onResume can refresh it.
                keepLayout = new Layout_Trade_Keep(context, TradeTabHost_RZRQ.this);
                view = keepLayout;
                break;
            case 2014:
                view = inflater.inflate(R.layout.sh_trade_buysell_buyorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                buyOrderType2 = (SH_TradeBuySell_BuyOrder) view.findViewById(R.id.Buy_Order);
                // 2014 and 2015 use fixed B/S codes 186 and 187 with trade type 2, while 2012 and
                // 2013 use the same codes with trade type 1.
                buyOrderType2.setTradeBSType(186);
                buyOrderType2.setTradeType(2);
                buyOrderType2.setStockBoard(stockBoardView);
                buyOrderType2.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.PINK);
                stockBoardView.setBuySellView(buyOrderType2);
                break;
            case 2015:
                view = inflater.inflate(R.layout.sh_trade_buysell_sellorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                sellOrderType2 = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
                sellOrderType2.setTradeBSType(187);
                sellOrderType2.setTradeType(2);
                sellOrderType2.setStockBoard(stockBoardView);
                sellOrderType2.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.MINT);
                stockBoardView.setBuySellView(sellOrderType2);
                break;
            case 2016:
                view = inflater.inflate(R.layout.sh_trade_buysell_buyorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                buyOrderType2Sub = (SH_TradeBuySell_BuyOrder) view.findViewById(R.id.Buy_Order);
                buyOrderType2Sub.setTradeBSType(48);
                buyOrderType2Sub.setTradeType(2);
                buyOrderType2Sub.setStockBoard(stockBoardView);
                buyOrderType2Sub.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.PINK);
                stockBoardView.setBuySellView(buyOrderType2Sub);
                break;
            case 2017:
                view = inflater.inflate(R.layout.sh_trade_buysell_buyorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                buyOrderType2Alt = (SH_TradeBuySell_BuyOrder) view.findViewById(R.id.Buy_Order);
                buyOrderType2Alt.setTradeBSType(50);
                buyOrderType2Alt.setTradeType(2);
                buyOrderType2Alt.setStockBoard(stockBoardView);
                buyOrderType2Alt.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.PINK);
                stockBoardView.setBuySellView(buyOrderType2Alt);
                break;
            case 2018:
                view = inflater.inflate(R.layout.sh_trade_buysell_sellorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                sellOrderSub3 = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
                sellOrderSub3.setTradeBSType(51);
                sellOrderSub3.setTradeType(2);
                sellOrderSub3.setStockBoard(stockBoardView);
                sellOrderSub3.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.MINT);
                stockBoardView.setBuySellView(sellOrderSub3);
                break;
            case 2019:
                view = inflater.inflate(R.layout.rr_trade_buysell_dbphz_page, null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                dbphzPage = (RR_TradeBuySell_DBPHZ) view.findViewById(R.id.Page_Ctrl);
                dbphzPage.setStockBoard(stockBoardView);
                dbphzPage.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.PINK);
                break;
            case 2024:
                view = inflater.inflate(R.layout.sh_trade_buysell_sellorder,
                        null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                sellOrderType2Alt = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
                sellOrderType2Alt.setTradeBSType(51);
                sellOrderType2Alt.setTradeType(2);
                sellOrderType2Alt.setStockBoard(stockBoardView);
                sellOrderType2Alt.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.MINT);
                stockBoardView.setBuySellView(sellOrderType2Alt);
                break;
            case 2021:
                // 2021 repeats the 2001 setup (B/S code 49) but with trade type 2 and its own
                // field.
                view = inflater.inflate(R.layout.sh_trade_buysell_sellorder, null);
                stockBoardView = (SH_TradeBuySell_StockBoard) view.findViewById(R.id.Stock_Board);
                sellOrderType2Main = (SH_TradeBuySell_SellOrder) view.findViewById(R.id.Sell_Order);
                sellOrderType2Main.setTradeBSType(49);
                sellOrderType2Main.setTradeType(2);
                sellOrderType2Main.setStockBoard(stockBoardView);
                sellOrderType2Main.setFunctionID(funcId);
                stockBoardView.setBackgroundColor(TradeColors.MINT);
                stockBoardView.setBuySellView(sellOrderType2Main);
                break;
        }

        return view;
    }

    /**
     * Starts the query activity with the caller's function id and query type placed in a Bundle.
     * openCollateralQuery and openDebtQuery below differ only in using the fixed ids 12102 and
     * 12103.
     */
    public void openQuery(int queryType, int functionId)
    {
        Bundle bundle = new Bundle();

        Intent intent = new Intent(TradeTabHost_RZRQ.this, TradeQueryActivity_Base.class);
        bundle.putInt("function_id", functionId);
        bundle.putInt("Type", queryType);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    public void openCollateralQuery(int queryType)
    {
        Bundle bundle = new Bundle();

        Intent intent = new Intent(TradeTabHost_RZRQ.this, TradeQueryActivity_Base.class);
        bundle.putInt("function_id", 12102);
        bundle.putInt("Type", queryType);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    public void openDebtQuery(int queryType)
    {
        Bundle bundle = new Bundle();

        Intent intent = new Intent(TradeTabHost_RZRQ.this, TradeQueryActivity_Base.class);
        bundle.putInt("function_id", 12103);
        bundle.putInt("Type", queryType);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Created only for function 2010; it stays null until then, which onResume checks.
     */
    Layout_Trade_Keep keepLayout;

    /**
     * Shared by ids 2007 and 2012; it holds whichever page was built last.
     */
    SH_TradeBuySell_BuyOrder buyOrderMain;

    SH_TradeBuySell_BuyOrder buyOrderType2, buyOrderType2Sub, buyOrderType2Alt
            ;

    /**
     * sellOrderMain serves 2003 and also funid 2 in dispatchSelectedCode. sellOrderSub is shared
     * by 2008 and 2013.
     */
    SH_TradeBuySell_SellOrder sellOrderMain, sellOrderDirect, sellOrderSub, sellOrderSub2,
            sellOrderSub3, sellOrderType2, sellOrderType2Main, sellOrderType2Alt;


    SH_TradeBuySell_BuyOrder buyOrderDirect, buyOrderSub;

    /**
     * zjhkPage holds the 2004 page and zjhkPage2 the 2023 page. Both are configured only through
     * setFunctionID.
     */
    RR_TradeBuySell_ZJHK zjhkPage, zjhkPage2;

    RR_TradeBuySell_ZJHQ zjhqPage;

    RR_TradeBuySell_DBPHZ dbphzPage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The superclass onCreate runs first, and then this instance is stored in app.rzrqTabHost.
        super.onCreate(savedInstanceState);
        app.rzrqTabHost = this;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.logDebug(TAG, "onResume");
        // Only the 2010 function refreshes on resume. The null check covers a resume that happens
        // before its layout has been created.
        if (functionId == 2010)
        {
            if (keepLayout != null)
            {
                keepLayout.refreshData();
            }
        }
    }

}
