package com.galrarel.customer.signin.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Tells the sign-in module whether the app is in the foreground. */
public interface IForegroundProvider extends IProvider {

    boolean getForegroundStatus();
}
