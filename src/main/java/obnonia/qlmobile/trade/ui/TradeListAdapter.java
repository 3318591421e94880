/*
 * Adapter that feeds rows of cells to a ListView, building each row as a TradeListItemView and
 * showing or hiding a loading footer. getView reuses recycled rows by swapping in new data. It
 * wires every detail button to one shared listener, with the position as the button's tag. For
 * list type 33 it highlights the selected row, and on an HVListView it aligns each row's head with
 * the list's horizontal scroll.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

public class TradeListAdapter extends BaseAdapter {

    Context context;
    QLMobile qlMobile;
    Handler handler;
    private ListView mListView;
    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes show on
     * the next redraw.
     */
    private ArrayList<TradeListItemView.CellList> items;
    /**
     * Tracks whether loadingFooter is attached, so setFooterVisible can skip a repeated add or
     * remove.
     */
    private boolean footerShown;
    private int listType;
    private View loadingFooter;
    private int itemHeight;
    private int itemWidth;
    /**
     * -1 means no row is highlighted. The value is read only for list type 33.
     */
    private int selectedIndex = -1;
    /**
     * One listener serves every detail button and tells the rows apart by the position tag set in
     * getView.
     */
    private View.OnClickListener click = new TradeListItemClickListener(this);

    public TradeListAdapter(QLMobile qlMobile, Context context, Handler handler,
                            ListView listView, ArrayList<TradeListItemView.CellList> items, int type) {
        this.qlMobile = qlMobile;
        this.context = context;
        this.handler = handler;
        this.mListView = listView;
        this.items = items;// 得到数据
        this.listType = type;
        LayoutInflater inflater = LayoutInflater.from(context);

        loadingFooter = inflater.inflate(R.layout.trade_list_loading, null);
        // footerShown starts false, so this call adds the footer. Older Android versions accept
        // footers only before an adapter is set.
        setFooterVisible(true);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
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
    public View getView(int position, View view, ViewGroup parent) {

        if (items == null) {
            Logger.logError("TradeListAdapter", "getView-->mDatas == null!");
            return null;
        }
        // The size is applied only when a row view is first built; recycled views keep the size
        // they already have.
        if (view == null) {
            view = new TradeListItemView(qlMobile, context, listType);
            ((TradeListItemView) view).setData(items.get(position));
            ((TradeListItemView) view).setSize(itemWidth, itemHeight);
        } else {
            ((TradeListItemView) view).setData(items.get(position));
        }

        Button btnDetail = (Button) ((TradeListItemView) view).getItemDetail();
        if (btnDetail != null) {
            btnDetail.setOnClickListener(click);
            // The tag is rewritten on every bind, because a recycled button may still carry an
            // older row's position.
            btnDetail.setTag(position);
        }

        // An unselected row is reset to transparent, because a recycled view may still carry the
        // highlight.
        if (33 == listType) {
            if (selectedIndex == position) {
                view.setBackgroundResource(R.drawable.trade_list_select_color);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Scrolls each newly bound row's head to the list's current head offset. For example,
        // after a horizontal swipe to 200, the row's head is scrolled to x = 200 too.
        if (mListView instanceof HVListView) {
            View head = (((ViewGroup) view).findViewById(R.id.head));
            if (head != null && mListView != null) {
                int headScrollX = ((HVListView) mListView).getHeadScrollX();
                if (head.getScrollX() != headScrollX) {
                    head.scrollTo(((HVListView) mListView).getHeadScrollX(), 0);
                }
            }
        }
        return view;
    }

    public void setFooterVisible(boolean visible) {
        // Returning early stops the footer being added twice or removed while it is absent.
        if (footerShown == visible) return;

        if (visible) {
            mListView.addFooterView(loadingFooter);
        } else {
            mListView.removeFooterView(loadingFooter);
        }

        footerShown = visible;
    }

}
