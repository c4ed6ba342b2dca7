/*
 * Lists what a screen hosting the web page must do for the bridge's subscribers. Each subscriber
 * in handlerIm forwards its message's parsed params to one of these methods. Methods that take a
 * CallBackFunction leave the reply to the page to the implementer. refresh and showDownload get no
 * callback because their subscribers answer the page themselves right after the call.
 */
package com.obdatix.common.jsbridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.bean.DisplayHeadBean;
import com.obdatix.common.jsbridge.bean.DownloadBean;
import com.obdatix.common.jsbridge.bean.JumpBean;
import com.obdatix.common.jsbridge.bean.NativeTitleBean;
import com.obdatix.common.jsbridge.bean.RefreshBean;
import com.obdatix.common.jsbridge.bean.ShareBean;
import com.obdatix.common.jsbridge.bean.SingleShareBean;

/** What the page's messages ask of the screen that shows it. */
public interface WebBridgeCallback {
    void displayHead(DisplayHeadBean displayHeadBean, CallBackFunction callBackFunction);

    void setNativeTitle(NativeTitleBean bean, CallBackFunction callBackFunction);

    void initShareInfo(ShareBean bean, CallBackFunction callBackFunction);

    void openSharePannel(CallBackFunction callBackFunction);

    void initRightJump(JumpBean jumpBean, CallBackFunction callBackFunction);

    void disPlayShareBtn(DisplayHeadBean bean, CallBackFunction callBackFunction);

    void showLogin(CallBackFunction callBackFunction);

    void refresh(RefreshBean bean);

    void showDownload(DownloadBean bean);

    void getSingleShareInfoFromWeb(SingleShareBean bean, CallBackFunction callBackFunction);

    void gotoWxPayAuth(CallBackFunction callBackFunction);

    void gotoAliPayAuth(CallBackFunction callBackFunction);
}
