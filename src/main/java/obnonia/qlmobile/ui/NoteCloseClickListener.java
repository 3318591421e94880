/*
 * Close button handler that ends the note screen without saving anything.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class NoteCloseClickListener implements View.OnClickListener {
    final System_NoteActivity activity;

    NoteCloseClickListener(System_NoteActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
