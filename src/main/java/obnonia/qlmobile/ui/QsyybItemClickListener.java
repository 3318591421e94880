/*
 * Returns the tapped branch to the caller. The branch's name, short key and code go into a bundle,
 * the list's type decides the result code, and the list activity finishes.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.model.BrokerInfo;
import obnonia.qlmobile.tools.Logger;

/**
 * 选择营业部后返回登录界面
 */
class QsyybItemClickListener implements AdapterView.OnItemClickListener {

    final System_QSYYBList systemList;

    QsyybItemClickListener(System_QSYYBList systemqsyyblist) {
        systemList = systemqsyyblist;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

        // Positions at or beyond brokers.size() are ignored, so no result is returned for them.
        if (pos < systemList.brokers.size()) {
            String s = new String();

            int index = 0;
            // Type 0 goes to case 1 with result 0, type 1 to case 2 with result 1, and any other
            // type to case 3 with result 0.
            switch (systemList.type == 0 ? 1 : (systemList.type == 1 ? 2 : 3)) {
            case 1:
                index = 0;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 0;
                break;
            default:
                break;

            }

            BrokerInfo info = systemList.brokers.get(pos);
            s = info.name;
            Logger.logDebug(System_QSYYBList.TAG, "onItemClick--->pos = " + pos
                    + ", " + s + ", " + info.shortKey + ", " + info.code);

            s = info.name;

            Intent intent = new Intent();
            intent.setClass(systemList, System_LoginActivity.class);
            Bundle bundle = new Bundle();
            // button_text and data_name both carry the branch name.
            bundle.putString("button_text", s);
            bundle.putString("data_name", info.name);
            bundle.putString("data_shortkey", info.shortKey);
            bundle.putInt("data_code", info.code);
            intent.putExtras(bundle);
            // The index is sent as the result code, so the caller can tell list types apart by it.
            systemList.setResult(index, intent);
            systemList.finish();
        }
    }

}
