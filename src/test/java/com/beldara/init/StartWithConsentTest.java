/*
 * Boots with consent stored and a login token, then checks that the gated tasks ran and the cold
 * ROM info was filled in. It then probes the default uncaught-exception handler that the start
 * installs over the one this test set.
 */
package com.beldara.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldara.support.AppStart;
import com.obdatix.common.hotfix.HotFixManager;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/** A start with consent stored, as every start after the first. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartWithConsentTest {

    @Test
    public void gatedTasksAndSecondaryInfoRunAndOnlyWatchdogTimeoutsAreSwallowed() throws Exception {
        final List<Throwable> seen = new ArrayList<>();
        // Set before boot, so the handler the app installs during the start has this recorder to
        // pass throwables on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        AppStart.boot(true, "token-10001");
        assertTrue(Unicorn.isInit());
        assertTrue(HotFixManager.getInstance().isInitialized());
        // romInfoCold fills in off the test thread, so it is polled for up to 50 × 20 ms, about 1
        // s.
        for (int i = 0; i < 50 && ExtraCommonParamEntity.romInfoCold.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertFalse(ExtraCommonParamEntity.romInfoCold.isEmpty());

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), new TimeoutException());
        assertTrue(seen.isEmpty());
        RuntimeException crash = new IllegalStateException("boom");
        handler.uncaughtException(new Thread("main"), crash);
        handler.uncaughtException(new Thread("other"), new TimeoutException());
        // Only the watchdog thread's TimeoutException is swallowed: the main-thread crash and the
        // TimeoutException on "other" both reach the recorder, in that order.
        assertEquals(2, seen.size());
        assertEquals(crash, seen.get(0));
    }
}
