/*
 * Timer task that cancels itself on its first run and dismisses the ToastHelper dialog.
 */
package obnonia.qlmobile.tools;

import java.util.TimerTask;

final class ExitTimerTask extends TimerTask
{

    @Override
    public void run()
    {
        ExitTimerTask.this.cancel();

        ToastHelper.dismissDialog();
    }

}
