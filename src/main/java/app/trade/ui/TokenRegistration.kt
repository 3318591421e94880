/*
 * Sends login and verification requests, and decides which soft-token registration hint to show by
 * comparing today against the account's activation and expiry dates. The hint appears in a dialog
 * that cannot be cancelled, and its button runs TokenDialogAction. That action calls the shared
 * tradeLoginActivity. The lateinit app, context and tradeLoginActivity must be assigned before
 * checkTokenRegistration runs. The last dialog is kept so that dismissDialog can close it later.
 */
@file:JvmName("TokenRegistration")

package app.trade.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import app.model.LargeDataTable
import trade.request.TradeSession
import obnonia.qlmobile.app.QLMobile
import obnonia.qlmobile.huatai.hk.R
import obnonia.qlmobile.trade.ui.TradeLoginActivity
import obnonia.qlmobile.ui.DialogUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * TokenDialogAction calls this, so it must be set before any dialog button is pressed.
 */
lateinit var tradeLoginActivity: TradeLoginActivity
lateinit var app: QLMobile
lateinit var context: Context
/**
 * Holds the most recently shown dialog; each call to showTokenDialog replaces it.
 */
private var dialog: AlertDialog? = null
/**
 * Dates reformatted as yyyyMMdd turn into integers that sort in the same order as the dates, which
 * lets checkTokenRegistration compare them.
 */
val compactDateFormat = SimpleDateFormat("yyyyMMdd")
val dashDateFormat = SimpleDateFormat("yyyy-MM-dd")
private val dayDiffFunction: Function2<String, String, Long> = DayDiffFunction


/**
 * 向服务器发送验证码请求。
 * @param mTradeNet 数据请求对象。
 */
fun sendVerificationCode(mTradeNet: TradeSession, account: String, password: String, verificationCode: String, verificationType: String) {
    val request = LargeDataTable()
    request.setString(148, account)
    request.setString(29, password)
    request.setString(2020, verificationCode)
    mTradeNet.sendLargeRequest(41, 18, request)
}

/**
 * 向服务器发送登录请求
 * @param mTradeNet 数据请求对象。
 */
fun sendLoginRequest(mTradeNet: TradeSession, account: String, password: String) {
    val request = LargeDataTable()
    request.setString(148, account)
    request.setString(29, password)
    mTradeNet.sendLargeRequest(41, 17, request)
}

/**
 * swtockenAct must have at least one element, because index 0 is read as the dialog action and is
 * set to -1 once the token period has expired.
 */
fun checkTokenRegistration(verType: String, vararg swtockenAct: Int) {
    try {
        // Falls back to today's date when hkRightText is null.
        val curDate = app.accountData.hkRightText
                ?: dashDateFormat.format(Date())
        val srcDate = compactDateFormat.format(dashDateFormat.parse(curDate)).toInt()
        val activeDateText = app.accountData.actDate
        val activeDate = compactDateFormat.format(dashDateFormat.parse(activeDateText)).toInt()
        val expDateText = app.accountData.expDate
        val expDate = compactDateFormat.format(dashDateFormat.parse(expDateText)).toInt()
        var hint = ""
        // The four branches cover every ordering: before activation, inside the half-open window,
        // on the expiry day, and after expiry.
        if (srcDate < activeDate) {
            hint = "尊贵的客户,请在${activeDateText}到${expDateText}期间安装和注册软件保安编码,启用软令牌认证,详情参阅"
        } else if (srcDate in activeDate until expDate) {
            // The day count is the expiry date minus the current date.
            hint = "尊贵的客户,请在${dayDiffFunction(expDateText, curDate)}天之内安装和注册软件保安编码,启用软令牌认证,详情参阅"
        } else if (srcDate == expDate) {
            hint = "尊贵的客户,请在今天之内安装和注册软件保安编码,启用软令牌认证,详情参阅"
        } else if (expDate < srcDate) {
            hint = context.getString(R.string.token_register_info1)
            // After expiry the action is forced to -1, so pressing the button cancels the request.
            swtockenAct[0] = -1
        }
        showTokenDialog(hint, verType, swtockenAct[0])
    } catch (pe: ParseException) {
        pe.printStackTrace()
        DialogUtil.showAlert(context, "提示", "双重认证出错!")
    }

}

/**
 * 显示软令牌对话框
 */
private fun showTokenDialog(info: String, verType: String, action: Int) {
    val dialogAction: Function2<DialogInterface, Int, Unit> = TokenDialogAction(action, verType)
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    val tokenLayout = layoutInflater.inflate(R.layout.token_register_view, null)
    val hintText: TextView = tokenLayout.findViewById<TextView>(R.id.hint_text)!!

    val builder: AlertDialog.Builder = AlertDialog.Builder(context).apply {
        setTitle("提示")
        setView(tokenLayout)
        hintText.text = info
        // Because the dialog cannot be cancelled, only the button can close it, so the chosen
        // action always runs.
        setCancelable(false)
        setPositiveButton("确定", DialogClickListener(dialogAction))
    }
    // show() both builds and displays the dialog; the result is stored so dismissDialog can close
    // it.
    dialog = builder.show()
}


/**
 * 消除提示框
 */
fun dismissDialog() {
    dialog?.apply {
        // Only dismisses a dialog that is showing; the stored reference is kept either way.
        if (isShowing)
            dismiss()
    }
}
