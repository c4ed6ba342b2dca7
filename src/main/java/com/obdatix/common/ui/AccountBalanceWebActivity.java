package com.obdatix.common.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The account balance page (/common/qtuanbao, opened by CommonUtil.gotoAccountBalance): the web
 * screen on the balance address it is given.
 */
@Route(path = "/common/qtuanbao")
public class AccountBalanceWebActivity extends BaseWebActivity {
}
