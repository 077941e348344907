// Replacement for CircleDialog (com.mylhyl.circledialog), written from the app's calls: a title, a message and
// one or two buttons, shown as a DialogFragment; a button runs its listener (if any) and closes the dialog.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class CircleDialog extends DialogFragment {
    private Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder == null) {
            // Recreated by the system: the listeners did not survive, so the dialog goes too.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Drawn as a stock AlertDialog with only a title, a message and buttons, not the library's
        // own rounded layout and styling.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                .setTitle(builder.title)
                .setMessage(builder.text);
        if (builder.positive != null) alert.setPositiveButton(builder.positive, click(builder.positiveListener));
        if (builder.negative != null) alert.setNegativeButton(builder.negative, click(builder.negativeListener));
        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        return dialog;
    }

    private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }

    public static class Builder {
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String title;
        private String text;
        private String positive;
        private String negative;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positive = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negative = text;
            negativeListener = listener;
            return this;
        }

        public void show(FragmentManager manager) {
            CircleDialog dialog = new CircleDialog();
            dialog.builder = this;
            dialog.setCancelable(cancelable);
            manager.beginTransaction().add(dialog, "CircleDialog").commitAllowingStateLoss();
        }
    }
}
