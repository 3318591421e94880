/*
 * Save button handler for the note screen that checks the note text is not empty before submitting
 * it.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastHelper;

class NoteSaveClickListener implements View.OnClickListener {
    final System_NoteActivity activity;

    NoteSaveClickListener(System_NoteActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        // Only an empty field is rejected; text made of spaces has length of at least 1 and is
        // submitted.
        if (this.activity.contentEdit.getText().toString().length() < 1) {
            ToastHelper.showDialog(this.activity.context, "请输入内容！");
            // After the prompt, focus goes back to the note field so the user can type straight
            // away.
            this.activity.contentEdit.requestFocusFromTouch();
        } else {
            this.activity.submitNote();
        }
    }
}
