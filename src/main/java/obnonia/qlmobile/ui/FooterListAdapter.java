package obnonia.qlmobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.ui.MyListItemView.ItemData;

/**
 * Adapter for the quote lists and grids: one MyListItemView of the given type per row, and a
 * loading footer that it adds to and removes from its list view.
 */
public class FooterListAdapter extends BaseAdapter {

    QLMobile app;
    Context context;
    private ListView mListView;
    private ArrayList<ItemData> items;
    private int listType;
    private View loadingFooter;
    private boolean footerShown;
    private int itemWidth;
    private int itemHeight;
    /**
     * -1 means no row is selected.
     */
    private int selectedIndex = -1;

    /** For grids, which have no footer. */
    public FooterListAdapter(QLMobile app, Context context, ArrayList<ItemData> items, int type) {
        this(app, context, null, items, type);
    }

    public FooterListAdapter(QLMobile app, Context context, ListView listView, ArrayList<ItemData> items, int type) {
        this.app = app;
        this.context = context;
        this.mListView = listView;
        this.items = items;
        this.listType = type;
        if (listView != null) {
            loadingFooter = LayoutInflater.from(context).inflate(R.layout.trade_list_loading, null);
        }
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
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
        if (view == null) {
            view = new MyListItemView(app, context, listType);
            if (itemWidth != 0 || itemHeight != 0) {
                ((MyListItemView) view).setSize(itemWidth, itemHeight);
            }
        }
        ((MyListItemView) view).setData(items.get(position));
        view.setSelected(position == selectedIndex);

        // A recycled row is moved to the header's sideways offset, so its columns line up.
        if (mListView instanceof HVListView) {
            View head = view.findViewById(R.id.head);
            int headScrollX = ((HVListView) mListView).getHeadScrollX();
            if (head != null && head.getScrollX() != headScrollX) {
                head.scrollTo(headScrollX, 0);
            }
        }
        return view;
    }

    /** Shows or hides the "loading" row under the list. */
    public void setFooterVisible(boolean visible) {
        if (mListView == null || footerShown == visible) return;

        if (visible) {
            mListView.addFooterView(loadingFooter);
        } else {
            mListView.removeFooterView(loadingFooter);
        }
        footerShown = visible;
    }

    /** The next page is being loaded: the footer shows until the data arrives. */
    public void setLoading(boolean loading) {
        setFooterVisible(loading);
    }
}
