/*
 * Dialog key listener that logs each key code and event at verbose level and returns true, which
 * marks every key, back included, as handled, so the dialog's own key handling never runs.
 */
package obnonia.qlmobile.tools;

import android.content.DialogInterface;
import android.view.KeyEvent;

import obnonia.qlmobile.ui.DialogUtil;

/**
 * 对话框按键监听
 * 
 */

class DialogKeyListener implements DialogInterface.OnKeyListener
{
    final DialogUtil qlmobile;
    
    DialogKeyListener(DialogUtil qlmobile)
    {
        this.qlmobile = qlmobile;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        Logger.logVerbose("tag", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
