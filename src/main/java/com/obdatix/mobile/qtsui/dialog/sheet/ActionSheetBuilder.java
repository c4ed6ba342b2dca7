/*
 * Shows a title-less dialog at the bottom of the screen, holding a vertical white list with one
 * text row per item text. with starts a builder, the with... calls set the texts, clicks and
 * dismiss listener, and show builds the rows and shows the dialog. The texts decide how many rows
 * appear; the clicks pair with them by index.
 */
package com.obdatix.mobile.qtsui.dialog.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen. Tapping a choice runs its click (the click at
 * the same index) and then closes the sheet.
 */
public class ActionSheetBuilder {

    private final Activity activity;
    /**
     * Empty by default, so show without texts gives an empty sheet rather than failing.
     */
    private CharSequence[] itemTexts = new CharSequence[0];
    private View.OnClickListener[] itemClicks = new View.OnClickListener[0];
    private DialogInterface.OnDismissListener dismissListener;

    private ActionSheetBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ActionSheetBuilder with(Activity activity) {
        return new ActionSheetBuilder(activity);
    }

    public ActionSheetBuilder withItemTexts(CharSequence... texts) {
        this.itemTexts = texts;
        return this;
    }

    public ActionSheetBuilder withItemClicks(View.OnClickListener... clicks) {
        this.itemClicks = clicks;
        return this;
    }

    public ActionSheetBuilder withDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public Dialog show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        float density = activity.getResources().getDisplayMetrics().density;
        for (int i = 0; i < itemTexts.length; i++) {
            TextView item = new TextView(activity);
            item.setText(itemTexts[i]);
            item.setTextColor(0xFF222222);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            // Rows are at least 50dp tall, e.g. 150 pixels at density 3.
            item.setMinHeight((int) (50 * density));
            // Fewer clicks than texts is allowed: with three texts and two clicks, the third row
            // only closes the sheet; extra clicks are ignored.
            final View.OnClickListener click = i < itemClicks.length ? itemClicks[i] : null;
            item.setOnClickListener(v -> {
                if (click != null) {
                    click.onClick(v);
                }
                // The sheet is dismissed after the click, so the click runs while the sheet is
                // still shown.
                dialog.dismiss();
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(list);
        dialog.setOnDismissListener(dismissListener);
        // Bottom gravity and full width make it a bottom sheet; this step is skipped if the dialog
        // has no window.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }
}
