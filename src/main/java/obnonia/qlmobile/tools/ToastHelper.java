/*
 * Shows short messages either as a bottom Toast or as a centered dialog built from the same toast
 * layout. The dialog path keeps its inflated view, dialog, owning Context and Timer in static
 * fields. It reuses the view and dialog only while the same Context calls again, and it dismisses
 * the previous dialog and cancels the previous timer first. showToast also replaces the shared
 * view, so a later showDialog from the same Context reuses the view that showToast inflated.
 */
package obnonia.qlmobile.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

import obnonia.qlmobile.huatai.hk.R;

public class ToastHelper
{
    private static final String TAG = "f";

    private static Context   dialogContext;
    private static Dialog    dialog;
    private static Timer timer;
    private static View      toastView;
    
    
    
	/** 这个是屏幕中央弹出的Toast，会在上下Show一段时间.
	 */
	public static void showDialog(Context aContext, String msg)
	{
		 if(aContext == null)
		 {
			 Logger.logError(TAG,"context==null!");
			 return;
		 }
	    if ((msg == null) || (msg.length() <= 0))
	    {
	    	Logger.logError(TAG,"msg==null!");
	    	return;
	    }
	    
	    try
	    {
	        if (toastView == null || dialogContext != aContext)
	        {
	            toastView = LayoutInflater.from(aContext).inflate(R.layout.toast, null);
	        }
	        
	        TextView tv = (TextView)toastView.findViewById(R.id.message);
	        tv.setText(msg);
	        
	        dismissDialog(); 
	        // 先取消Timer
	        if (timer != null)
	        {
	        	timer.cancel();
	        	timer = null;
	        }
	        if (dialog == null || dialogContext != aContext)
	        {
	        	Logger.logDebug(TAG,"show--->new dialog");
	            dialog = new AlertDialog.Builder(aContext).create();
	        }
	        // The content view is set after show(), once AlertDialog has installed its own layout,
	        // so the toast layout replaces it.
	        dialog.show();
	        dialogContext = aContext;
	        dialog.setCancelable(true);

            Window win = dialog.getWindow();
            win.setContentView(toastView);
            
            // 预设1.5秒的Timer。
            if (timer == null)
            {
            	timer = new Timer();
            	// ExitTimerTask first runs 1.5 s after the dialog is shown and then every 1.5 s
            	// until the timer is cancelled, which the next showDialog does.
            	timer.schedule(new ExitTimerTask(), 1500, 1500);
            }
            
	    } catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	}
	
	/** 这个是普通的底部Toast。PS：这个不能Cancel
	 */
	public static void showToast(Context aContext, String msg)
	{
	    if ((aContext == null) || (TextUtils.isEmpty(msg)))
	    {
	        return;
	    }
	    
	    // 直接生成Toast对象
		toastView = LayoutInflater.from(aContext).inflate(R.layout.toast, null);
		TextView tv = (TextView) toastView.findViewById(R.id.message);
		tv.setText(msg);
		Toast toast = new Toast(aContext);
        toast.setGravity(Gravity.BOTTOM, 0, 20);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
	}

	/** 取消dialog。
	 */
	public static void dismissDialog()
	{
	    // Acts only on a dialog still on screen, and leaves the Timer running.
	    if ((dialog != null) && (dialog.isShowing()))
	    {
	    	dialog.cancel();
	        dialog.dismiss();
	    }
	}
}
