/*
 * Builds and shows an AlertDialog with a title, a message and a custom row of up to two
 * equal-width buttons instead of the dialog's own buttons. The Builder collects texts,
 * backgrounds, colours and listeners. show creates the dialog and adds a button for each text that
 * was set, negative first, wiring each button to run its listener and then dismiss. Each call to
 * show builds a new dialog.
 */
package com.obdatix.mobile.qtsui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The app's confirm dialog: a title, a message and up to two buttons side by side. */
public class QtsDialog {

    /**
     * The dialog closes after the listener returns, so the listener need not dismiss it.
     */
    public interface OnNegativeClickListener {
        void onClick(@Nullable View view, @Nullable AlertDialog dialog);
    }

    public interface OnPositiveClickListener {
        void onClick(@Nullable View view, @Nullable AlertDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence negative;
        private CharSequence positive;
        /**
         * 0 means no background resource, which leaves the Button's default.
         */
        private int negativeBackground;
        private int positiveBackground;
        /**
         * Boxed so that null can mean the Button's default text colour; any int, even 0, is used
         * as a colour.
         */
        private Integer negativeColor;
        private Integer positiveColor;
        /**
         * True by default: a tap outside the dialog cancels it unless this is turned off.
         */
        private boolean canceledOnTouchOutside = true;
        private OnNegativeClickListener negativeListener;
        private OnPositiveClickListener positiveListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder withContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder withNegative(CharSequence text) {
            this.negative = text;
            return this;
        }

        public Builder withPositive(CharSequence text) {
            this.positive = text;
            return this;
        }

        public Builder withNegativeBackground(int drawable) {
            this.negativeBackground = drawable;
            return this;
        }

        public Builder withPositiveBackground(int drawable) {
            this.positiveBackground = drawable;
            return this;
        }

        public Builder withNegativeColorInt(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder withPositiveColorInt(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder withCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder withOnNegativeClickListener(OnNegativeClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder withOnPositiveClickListener(OnPositiveClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder withDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** Shows the dialog; a button closes it after its listener ran. */
        public AlertDialog show() {
            // 16dp in pixels, rounded, e.g. 48 at density 3; used as the side and bottom padding
            // of the button row.
            int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setPadding(pad, 0, pad, pad);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setView(buttons)
                    .setOnDismissListener(dismissListener)
                    .create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // A null text leaves that button out; with neither text set, the row stays empty and
            // the dialog can only be cancelled.
            if (negative != null) {
                // The lambda reads the listener field at tap time, so a listener set on the
                // builder after show still runs.
                buttons.addView(button(negative, negativeBackground, negativeColor, v -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(v, dialog);
                    }
                    // Dismissed after the listener, so the listener still sees an open dialog.
                    dialog.dismiss();
                }));
            }
            if (positive != null) {
                buttons.addView(button(positive, positiveBackground, positiveColor, v -> {
                    if (positiveListener != null) {
                        positiveListener.onClick(v, dialog);
                    }
                    dialog.dismiss();
                }));
            }
            dialog.show();
            return dialog;
        }

        private TextView button(CharSequence text, int background, Integer color, View.OnClickListener click) {
            Button button = new Button(context);
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            if (background != 0) {
                button.setBackgroundResource(background);
            }
            if (color != null) {
                button.setTextColor(color);
            }
            button.setOnClickListener(click);
            // Width 0 with weight 1 gives each button an equal share of the row, e.g. halves when
            // both are present.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // The margins are raw pixels: 8 on each side, so two buttons sit 16 pixels apart.
            params.setMargins(8, 0, 8, 0);
            button.setLayoutParams(params);
            return button;
        }
    }
}
