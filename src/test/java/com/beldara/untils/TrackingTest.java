/*
 * Checks that the app's event tracker sends foreground, page and tap events to the backend server
 * from AppStart. The test boots a logged-in session and looks up the foreground provider through
 * ARouter. It then starts and stops a bare Activity and, after each step, polls the server's
 * recorded events. The polling only looks at events recorded from the index taken before the page
 * started, so events sent during boot never count.
 */
package com.beldara.untils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldara.support.AppStart;
import com.galrarel.customer.signin.service.IForegroundProvider;
import com.google.gson.JsonObject;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import stubs.backend.BackendServer;

/** Foreground and page tracking and a tracked tap, as the stand-in server receives them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TrackingTest {

    @Test
    public void foregroundPageAndTapEventsReachTheServer() throws Exception {
        BackendServer server = AppStart.server();
        AppStart.boot(true, "token-10001");
        IForegroundProvider provider = (IForegroundProvider) ARouter.getInstance().build("/service/foreground").navigation();
        // No activity has started yet, so the provider must still report the app as not in the
        // foreground.
        assertFalse(provider.getForegroundStatus());

        // This index is passed to every received call so that only events sent from here on are
        // matched.
        int from = server.events.size();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(provider.getForegroundStatus());
        assertTrue(received(server, from, 3, null));
        assertTrue(received(server, from, 5, Activity.class.getName()));

        // A tap is batched and goes out once the tracker's wait (5 s) is over.
        EventTracker.statisticEventActionC(new TrackPositionIdEntity(1001L, 1002L), 3);
        // Advancing the main looper's clock by 6 s takes it past the 5 s batching wait, so the
        // queued tap is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(received(server, from, 2, null));

        // Pausing and stopping the only activity moves the app to the background. The idle call
        // then runs the posted work that sends the closing events.
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(provider.getForegroundStatus());
        assertTrue(received(server, from, 6, Activity.class.getName()));
        assertTrue(received(server, from, 4, null));
    }

    /**
     * Waits for an event of the type (and page, when given) sent since index from; a tap (type 2)
     * must carry its item's position, 1000 + 3.
     */
    private static boolean received(BackendServer server, int from, int type, String page) throws InterruptedException {
        // Makes up to 250 passes with 20 ms of real sleep between them, about 5 s in total. Each
        // pass idles the main looper so posted work can run, and false comes back if no pass finds
        // a match.
        for (int i = 0; i < 250; i++) {
            // Reads under the list's own lock, and the subList view starts at from, so events
            // recorded before that index are never considered.
            synchronized (server.events) {
                for (JsonObject event : server.events.subList(from, server.events.size())) {
                    // A match needs the event type. When page is given, currentId must equal it.
                    // For type 2, positionIdThi must also equal "1003".
                    if (event.get("eventType").getAsInt() == type && (page == null
                            || (event.has("currentId") && page.equals(event.get("currentId").getAsString())))
                            && (type != 2 || (event.has("positionIdThi")
                            && "1003".equals(event.get("positionIdThi").getAsString())))) {
                        return true;
                    }
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }
}
