/*
 * Adapts a two-argument Kotlin function into an Android dialog click listener that forwards every
 * button press.
 */
package app.trade.ui

import android.content.DialogInterface

// 将二元函数适配为对话框按钮的点击监听
class DialogClickListener(private val function: Function2<DialogInterface, Int, Unit>) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        function.invoke(di!!, i)
    }

}
