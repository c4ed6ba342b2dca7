/*
 * Base screen that sets its layout and calls initView in onCreate, keeps the presenter handed in
 * through setPresenter, asks for runtime permissions with one pending callback, and times load
 * steps. requestRunPermission filters out permissions already granted and, if any remain, stores
 * the callback until onRequestPermissionsResult delivers the outcome under the fixed request code.
 * PageTracer collects step timings in a buffer that report logs and then clears.
 */
package com.obdatix.lib.base.mvp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.base.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/** A screen with a layout and a presenter: getLayoutId is shown, then initView runs. */
public abstract class AbsActivity<P extends BasePresenter> extends BaseActivity implements MvpView<P> {

    /**
     * Fixed code that ties system permission results back to requestRunPermission; results with
     * any other code are ignored here.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x7e;
    protected P presenter;
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after setContentView, so the layout's views already exist when it runs.
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /** Asks for the permissions not yet granted; the callback hears the outcome. */
    public void requestRunPermission(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no dialog is shown and onGranted runs at once;
        // an empty array also lands here.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Only one request is pending at a time: a second call before the result arrives replaces
        // the stored callback, and the first never hears back.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result entry counts as denied, e.g. three permissions
            // and two results denies the third.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before calling out, so a callback that starts a new request keeps its own new
        // callback.
        permissionCallback = null;
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }

    /** Whether pageTracer reports this screen's load steps. */
    protected boolean canTrace;
    protected final PageTracer pageTracer = new PageTracer();

    /** Times the steps of loading the screen's content; report() logs them, when canTrace. */
    protected class PageTracer {
        private final StringBuilder steps = new StringBuilder();
        private long startTime;

        public PageTracer recordStep(String step, String... details) {
            long now = System.currentTimeMillis();
            // The first step after a report (empty buffer) sets the start time, so it reads +0ms
            // and later steps show the time since it.
            if (steps.length() == 0) {
                startTime = now;
            }
            // E.g. recordStep("load", "a", "b") 120 ms after the first step appends "load a b
            // +120ms; ".
            steps.append(step).append(details.length > 0 ? " " + TextUtils.join(" ", details) : "")
                    .append(" +").append(now - startTime).append("ms; ");
            return this;
        }

        public void report() {
            if (canTrace && steps.length() > 0) {
                Log.d(getClass().getSimpleName(), AbsActivity.this.getClass().getSimpleName() + ": " + steps);
            }
            // Cleared even when canTrace is false, so the next recordStep always starts a new
            // timing.
            steps.setLength(0);
        }
    }
}
