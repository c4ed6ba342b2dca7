/*
 * Exposes the static ImageInitTask.inForeground flag through the IForegroundProvider service that
 * ARouter registers at /service/foreground; init does nothing.
 */
package com.beldara.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldara.foreground.ImageInitTask;
import com.galrarel.customer.signin.service.IForegroundProvider;

@Route(path = "/service/foreground")
public class ImplForegroundProvider implements IForegroundProvider {
    @Override
    public boolean getForegroundStatus() {
        return ImageInitTask.inForeground;
    }

    @Override
    public void init(Context context) {
    }
}
