package obnonia.qlmobile.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import app.model.OrderItem;
import obnonia.qlmobile.huatai.hk.R;

/**
 * 搜索结果列表的适配器: code and name as SimpleAdapter binds them, plus a button per row that adds
 * the stock to the chosen stocks or removes it, by the row's status. A click is sent to the
 * handler as message 110 with the row index in arg1 and the button id (1 删除, 2 加入) in arg2.
 */
class MySimpleAdapter extends SimpleAdapter {
	private Handler handler;
	private List<OrderItem> items;

	MySimpleAdapter(Context context, Handler handler, List<? extends Map<String, ?>> data, List<OrderItem> items,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.handler = handler;
		this.items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Button button = (Button) row.findViewById(R.id.add_btn);
		if (button != null && position < items.size()) {
			final int status = items.get(position).status;
			button.setText(status == 1 ? "删除" : "加入");
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					handler.obtainMessage(110, position, status).sendToTarget();
				}
			});
		}
		return row;
	}
}
