/*
 * Tracks whether the fragment is really seen by combining resume and pause with hidden changes,
 * and calls both visibility hooks only when that state flips.
 */
package com.obdatix.lib.base.mvp;

import com.obdatix.lib.base.BaseFragment;

/**
 * A fragment with a presenter. onFragmentVisibleChanged and onVisibilityChanged tell when the
 * user starts or stops seeing it (resume/pause, and hidden/shown among its siblings).
 */
public abstract class AbsFragment<P extends BasePresenter> extends BaseFragment implements MvpView<P> {

    protected P presenter;
    private boolean fragmentVisible;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public android.app.Activity getViewActivity() {
        return getActivity();
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    protected void onFragmentVisibleChanged(boolean visible) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    private void changeVisibility(boolean visible) {
        // Repeated events with the same state are dropped, so a pause after a hide does not report
        // false twice.
        if (fragmentVisible != visible) {
            fragmentVisible = visible;
            onFragmentVisibleChanged(visible);
            onVisibilityChanged(visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden stays not visible until it is shown.
        if (!isHidden()) {
            changeVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        changeVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing counts only while resumed; hiding always reports false.
        changeVisibility(!hidden && isResumed());
    }
}
