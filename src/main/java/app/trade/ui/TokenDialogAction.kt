/*
 * Runs when the token dialog's button is pressed: it dismisses the dialog and then calls the
 * shared login activity.
 */
package app.trade.ui

import android.content.DialogInterface
import kotlin.jvm.internal.Lambda

class TokenDialogAction(
        private val action: Int,
        private val verType: String
) : Lambda<Unit>(2), Function2<DialogInterface, Int, Unit> {

    override fun invoke(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
        // 0 opens verification, 1 completes login, -1 cancels; any other code only dismisses.
        when (action) {
            0 -> tradeLoginActivity.showVerificationDialog(verType)
            1 -> tradeLoginActivity.onLoginSuccess()
            -1 -> tradeLoginActivity.cancelRequest()
        }
    }
}
