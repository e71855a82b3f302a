package de.mrapp.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for a material dialog library's dialog and its builder a_2, under the short names that
 * the launch screen uses. It hands on to the framework's AlertDialog: title, message and two
 * buttons.
 */
public class i extends AlertDialog {

    i(Context context) {
        super(context);
    }

    public static class a_2 {
        private final i dialog;

        public a_2(Context context) {
            dialog = new i(context);
        }

        public void a(CharSequence title) {
            dialog.setTitle(title);
        }

        public void b(CharSequence message) {
            dialog.setMessage(message);
        }

        public void b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
        }

        public void a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
        }

        public AlertDialog f() {
            return dialog;
        }
    }
}
