// Stand-in for the Qiyu (NetEase) customer-service SDK, not served: holds the options the app
// sets; no service chat can be opened here.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
    public UnicornGifImageLoader gifImageLoader;
}
