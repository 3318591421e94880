/*
 * Checkbox whose background image follows its checked state. Every constructor starts with the
 * unchecked image, and setChecked swaps to the checked or unchecked image before passing the state
 * change on to the superclass.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import obnonia.qlmobile.huatai.hk.R;

public class Ctrl_CheckBox_IOS extends CheckBox {

    public Ctrl_CheckBox_IOS(Context context) {
        super(context);
        
        this.setBackgroundResource(R.drawable.btn_notreceive);
    }
    
    public Ctrl_CheckBox_IOS(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.setBackgroundResource(R.drawable.btn_notreceive);
    }

    public Ctrl_CheckBox_IOS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        this.setBackgroundResource(R.drawable.btn_notreceive);
    }

    @Override
    public void setChecked(boolean checked) {
        // The background is set before super.setChecked, so anything the superclass notifies
        // already sees the matching image.
        if (checked) {
            this.setBackgroundResource(R.drawable.btn_receive);
        } else {
            this.setBackgroundResource(R.drawable.btn_notreceive);
        }
        super.setChecked(checked);
    }
    
    
}
