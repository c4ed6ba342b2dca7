package com.beldara.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.beldara.customer.LoadingActivity;
import com.beldara.support.AppStart;
import com.beldara.ui.MiddleActivity;
import com.microquation.linkedme.android.util.LinkProperties;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.lib.base.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

/** A tapped push, a deep link and WeChat's refresh, through the manifest's receivers and MiddleActivity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushAndDeepLinkTest {

    @Test
    public void pushOpensItsScreenOrFallsBackAndDeepLinkReachesItsTarget() {
        Application app = AppStart.boot(true, "token-10001");

        // A push naming a screen opens it, its parameters as extras.
        Intent opened = push(app, "/main/mainfragment", "[{\"key\":\"partJobId\",\"value\":\"1001\"}]");
        assertEquals(MainFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("partJobId"));

        // A push naming no screen of this app: the splash while the main screen is not running...
        opened = push(app, "/nowhere/screen", null);
        assertEquals(LoadingActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasExtra("PushMessageBean"));

        // ...and the main screen while it runs.
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        opened = push(app, "/nowhere/screen", null);
        assertEquals(MainFragmentActivity.class.getName(), opened.getComponent().getClassName());
        main.destroy();

        // A deep link hands over its authorized key and opens its target.
        LinkProperties link = new LinkProperties()
                .addControlParameter("jumpKey", "/main/mainfragment")
                .addControlParameter("param", "[{\"key\":\"ptpAuthorizedKey\",\"value\":\"key-7\"}]");
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class,
                new Intent(app, MiddleActivity.class).putExtra("lmLinkProperties", link)).setup().get();
        assertEquals("key-7", BaseConfig.authorizedKey);
        assertTrue(middle.isFinishing());
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatRefreshBroadcastRegistersTheAppWithTheWeChatSdk() {
        Application app = AppStart.boot(true, null);
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // WeChat is not installed here, so the SDK refuses the registration it was handed.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.startsWith("MicroMsg.SDK")
                && log.msg.contains("register app failed")));
    }

    private static Intent push(Application app, String jumpKey, String param) {
        PushMessageBean bean = new PushMessageBean();
        bean.jumpKey = jumpKey;
        bean.param = param;
        bean.setType(1);
        bean.setDataId(1001);
        app.sendBroadcast(new Intent(app, NotificationRouterReceiver.class).putExtra("PushMessageBean", bean));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null && next.getComponent() == null) {
            // passes over what is no screen of the app
        }
        return next;
    }
}
