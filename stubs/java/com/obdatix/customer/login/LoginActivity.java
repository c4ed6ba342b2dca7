package com.obdatix.customer.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Stand-in for the sign-in screen (/login/login), a sign-in service this program leaves out. It
 * says that sign-in is not available here; back closes it with RESULT_CANCELED, logging no one in
 * and storing no token, so each caller's own code after the login screen runs.
 */
@Route(path = "/login/login")
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView notice = new TextView(this);
        notice.setGravity(Gravity.CENTER);
        notice.setText("此处不提供登录");
        setContentView(notice);
        setResult(RESULT_CANCELED);
    }
}
