/*
 * Base activity that gives its subclasses a lifecycle transformer, one reused progress dialog and
 * a refresh hook for returning to the screen. onDestroy closes the dialog and ends bound requests
 * before the activity goes.
 */
package com.obdatix.lib.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.ObservableTransformer;

/**
 * The app's base screen: requests bound to its life, a progress dialog, and
 * pageResumeNeedRefresh each time the user comes back to it.
 */
public class BaseActivity extends AppCompatActivity {

    private final LifecycleBinder lifecycle = new LifecycleBinder();
    private ProgressDialog progressDialog;
    /**
     * False until the first onResume, so the refresh hook skips the first showing.
     */
    private boolean resumedBefore;

    public Activity getViewActivity() {
        return this;
    }

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return lifecycle.bind();
    }

    public void showProgress() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String message) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Created once and reused: back cancels it, a touch outside does not, and a later call
        // only changes the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        hideProgress();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Called when the user comes back to this screen, not on its first showing. */
    public void pageResumeNeedRefresh() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumedBefore) {
            pageResumeNeedRefresh();
        }
        resumedBefore = true;
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        // Completes the subject that bound observables take until, so they end here.
        lifecycle.destroy();
        super.onDestroy();
    }
}
