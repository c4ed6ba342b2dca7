/*
 * A dialog that lets the user pick one of three environment tags, TEST, DEV or PRODUCE, and saves
 * it through SPUtil.setEnv with the context given at construction. Each choice and the close
 * button pass the click to ClickAgent before acting, and each choice then shows a toast saying a
 * restart is needed and dismisses the dialog; the dialog itself only stores the tag.
 */
package com.obdatix.common.util.switchEnv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.obdatix.common.R;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil2;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

/**
 * 切换环境dialog
 */
public class SwitchEnvDialog extends Dialog {

    /**
     * The context the chosen environment is saved with, set by every constructor.
     */
    private Context envContext;

    public SwitchEnvDialog(@NonNull Context context) {
        super(context);
        this.envContext=context;
    }

    public SwitchEnvDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.envContext=context;
    }

    public SwitchEnvDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.envContext=context;
    }

    /**
     * Bound in onCreate, so these stay null until the dialog is first created.
     */
    private Button testButton,devButton,produceButton,closeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look the buttons up in
        // it.
        setContentView(R.layout.switch_env_dialog);
        testButton=findViewById(R.id.test);
        devButton=findViewById(R.id.dev);
        produceButton=findViewById(R.id.produce);
        closeButton=findViewById(R.id.close);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                // Only the tag string differs between the three choice handlers; the toast and the
                // dismissal are the same in each.
                SPUtil.setEnv(envContext, "TEST");
                ToastUtil2.showShortStr("重启app奏效");
                dismiss();
            }
        });
        devButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                SPUtil.setEnv(envContext,"DEV");
                ToastUtil2.showShortStr("重启app奏效");
                dismiss();
            }
        });
        produceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                SPUtil.setEnv(envContext,"PRODUCE");
                ToastUtil2.showShortStr("重启app奏效");
                dismiss();
            }
        });

        // Close dismisses without saving, leaving any previously stored environment in place.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                dismiss();
            }
        });

    }
}
