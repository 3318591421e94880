/*
 * On click, a listener built with removable true detaches the clicked view from its parent and
 * asks the DragLayout to add an empty slot to the stored group. Otherwise it only logs.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.view.ViewGroup;

import obnonia.qlmobile.tools.Logger;

class ViewRemoveClickListener implements View.OnClickListener {
    ViewRemoveClickListener(DragLayout draglayout, boolean removable, ViewGroup viewgroup) {
        super();
        layout = draglayout;
        removeSelf = removable;
        group = viewgroup;
    }

    @Override
    public void onClick(View view) {

        Logger.logInfoTag("location", "doClick");
        if (removeSelf) {
            ((ViewGroup) view.getParent()).removeView(view);
            // Adding a slot after removal keeps the group's slot count unchanged.
            layout.addEmptySlot(group);
        }
    }

    final DragLayout layout;
    final boolean removeSelf;
    final ViewGroup group;
}
