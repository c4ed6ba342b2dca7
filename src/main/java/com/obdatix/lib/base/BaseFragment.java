package com.obdatix.lib.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import io.reactivex.ObservableTransformer;

/** The app's base fragment: requests bound to its life and a progress dialog. */
public class BaseFragment extends Fragment {

    private final LifecycleBinder lifecycle = new LifecycleBinder();
    private ProgressDialog progressDialog;
    private boolean resumedBefore;

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return lifecycle.bind();
    }

    public void showProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Called when the user comes back to this fragment's screen, not on its first showing. */
    public void pageResumeNeedRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumedBefore) {
            pageResumeNeedRefresh();
        }
        resumedBefore = true;
    }

    @Override
    public void onDestroy() {
        hideProgress();
        lifecycle.destroy();
        super.onDestroy();
    }
}
