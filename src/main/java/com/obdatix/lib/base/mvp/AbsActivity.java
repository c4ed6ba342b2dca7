package com.obdatix.lib.base.mvp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.base.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/** A screen with a layout and a presenter: getLayoutId is shown, then initView runs. */
public abstract class AbsActivity<P extends BasePresenter> extends BaseActivity implements MvpView<P> {

    private static final int PERMISSION_REQUEST_CODE = 0x7e;
    protected P presenter;
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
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
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }
}
