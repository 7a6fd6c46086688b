/*
 * Builds a fixed, non-cancelable, title-less dialog from the info layout and wires its two
 * controls to listeners that receive this wrapper, so they can reach the public dialog field;
 * show() then displays it at most once at a time.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;

import app.listeners.ActionClickListener10;
import app.listeners.ViewActionClickListener;

import observers.Observer;

public final class InfoDialog {
    public final Dialog dialog;

    public InfoDialog(Context context, final Observer model) {
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.info);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout login = dialog.findViewById(R.id.login_lay);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        login.setOnClickListener(new ActionClickListener10(2, this, model));
        cancel.setOnClickListener(new ViewActionClickListener(this, 3));
    }

    public final void show() {
        // Skips the call when the dialog is already visible, so repeated triggers do not show it
        // twice.
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }
}
