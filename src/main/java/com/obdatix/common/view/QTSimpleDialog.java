/*
 * A full-screen-themed dialog with a title, message, text input, cancel and commit buttons and an
 * extra text view; its layout is set and its views bound in the constructor, so callers can
 * configure it before showing it. Cancel and commit clicks go through onClick, which reports to
 * ClickAgent and then either dismisses or hands control to the listener set with setClickListener.
 * The back key or a touch outside cancels it.
 */
package com.obdatix.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.R;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

public class QTSimpleDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private EditText editText;
    private TextView cancelView;
    private TextView commitView;
    private TextView changeView;
    private View lineView;

    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener commitListener;

    private Context context;

    public QTSimpleDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.context = context;
        // Setting the content here rather than in onCreate lets every setter and getter below work
        // right after construction.
        setContentView(R.layout.common_dialog_qts_simple);
        bindViews();
        setListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void bindViews() {
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        editText = findViewById(R.id.dialog_edit);
        cancelView = findViewById(R.id.cancle_text);
        commitView = findViewById(R.id.commit_text);
        lineView = findViewById(R.id.view_line);
        changeView = findViewById(R.id.change_tv);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }


    private void setListeners() {
        cancelView.setOnClickListener(this);
        // Only cancel and commit are wired here; the change view gets no listener from this class
        // and is exposed through getChangeTv.
        commitView.setOnClickListener(this);
    }

    public void setClickListener(DialogInterface.OnClickListener cancelListener,DialogInterface.OnClickListener commitListener){
        this.cancelListener = cancelListener;
        this.commitListener = commitListener;
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(v);
        int id = v.getId();
        // A registered listener replaces the default dismissal, so it must dismiss the dialog
        // itself if it should close; cancel passes which=0 and commit which=1, plain values rather
        // than the DialogInterface BUTTON_ constants.
        if (id == R.id.cancle_text) {
            if(cancelListener == null){
                dismiss();
            }else {
                cancelListener.onClick(QTSimpleDialog.this,0);
            }
        } else if (id == R.id.commit_text) {
            if(commitListener == null){
                dismiss();
            }else {
                commitListener.onClick(QTSimpleDialog.this,1);
            }
        }
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public TextView getChangeTv() {
        return changeView;
    }

    public void hideCancel() {
        // The divider view is hidden together with the cancel button.
        cancelView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }

    public void hideMessage(){
        messageView.setVisibility(View.GONE);
    }

    public void showMessage(){
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setMsg(CharSequence text) {
        messageView.setText(text);
    }

    public void clearEdit() {
        editText.setText("");
        // Also drops any composing text the input method still holds.
        editText.clearComposingText();
    }

    public void setTitleColor(int color) {
        // Takes a color resource id, resolved through the constructor's context, not an ARGB
        // value.
        titleView.setTextColor(ContextCompat.getColor(context, color));
    }

    public void setMsgColor(int color) {
        messageView.setTextColor(ContextCompat.getColor(context, color));
    }

    public EditText getEditTextView(){
        return editText;
    }

    public TextView getTvCancel(){
        return cancelView;
    }

    public TextView getTvCommit(){
        return commitView;
    }

    public void setNegativeText(String text) {
        if (cancelView != null) {
            cancelView.setText(text);
        }
    }

    public void setPositiveText(String text) {
        if (commitView != null) {
            commitView.setText(text);
        }
    }
}
