/*
 * Exercises three parts of the common library, each after booting a session with AppStart. The
 * first test sends one batched module query naming three group ids through HttpClient and
 * DefaultTransformer to both observer types. It waits until both have finished, then checks how
 * the answer is split per group. The other tests check that QtsNotification posts to a channel it
 * has registered, and that ImageUrlUtil changes an image URL only after RemoteConfig has fetched
 * the matching flag from the server's config data.
 */
package com.obdatix.common.amodularization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;

import com.beldara.support.AppStart;
import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.common.amodularization.observer.DataObserver;
import com.obdatix.common.amodularization.observer.GroupedDataObserver;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ImageUrlUtil;
import com.obdatix.common.util.entity.QtsNotification;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.quanovan.mobile.config.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** A batched module answer from the stand-in, split by the observers; a URL rule from remote config; the download notification. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ControlDataTest {

    /** The module query as the app's services declare it (SignInApi.getModuleList). */
    interface ModuleApi {
        @Headers("Multi-Domain-Name:api")
        @FormUrlEncoded
        @POST("plate/general/module/list")
        Observable<Response<BaseResponse<List<GeneralEntry>>>> getModuleList(@Field("param") String param);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Makes up to 250 passes with 20 ms sleeps, idling the main looper so subscriber callbacks
        // run. It returns silently on timeout, leaving the caller's assertions to report the
        // failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupsOfOneAnswerReachTheObserversByGroupId() throws Exception {
        Application app = AppStart.boot(true, "token-10001");
        // Group 2001 asks for page 2 at 3 items per page, group 2002 sends no params, and 2999
        // names no module in the server data.
        String param = "[{\"groupId\":2001,\"params\":{\"pageNum\":2,\"pageSize\":3}},{\"groupId\":2002},{\"groupId\":2999}]";
        // One-element arrays let the anonymous observers pass their results out to the test
        // method.
        SparseArray<Object>[] data = new SparseArray[1];
        SparseArray<BaseResponse>[] grouped = new SparseArray[1];
        Throwable[] failure = new Throwable[1];
        HttpClient.create(ModuleApi.class).getModuleList(param)
                .compose(new DefaultTransformer<BaseResponse<List<GeneralEntry>>>(app))
                .subscribe(new DataObserver<GeneralEntry>(app) {
                    @Override
                    public void onResult(SparseArray<Object> result) {
                        data[0] = result;
                    }
                });
        HttpClient.create(ModuleApi.class).getModuleList(param)
                .compose(new DefaultTransformer<BaseResponse<List<GeneralEntry>>>(app))
                .subscribe(new GroupedDataObserver<GeneralEntry>() {
                    @Override
                    public void onResult(SparseArray<BaseResponse> result) {
                        grouped[0] = result;
                        // Throwing from onResult checks that the observer hands the exception to
                        // onOtherError instead of losing it.
                        throw new IllegalStateException("onResult");
                    }

                    @Override
                    public void onOtherError(Throwable e) {
                        failure[0] = e;
                    }
                });
        // Waits for the first observer's data and the second observer's error. The second observer
        // sets grouped before it throws, so grouped is ready too.
        waitFor(() -> data[0] != null && failure[0] != null);
        // What the result handler throws reaches the observer's error handling.
        assertEquals("onResult", failure[0].getMessage());

        // Page 2 of the four-item module, three to a page, holds the last item only.
        assertEquals(2, data[0].size());
        // The module has four items; at 3 per page, page 2 holds only the fourth item.
        assertEquals(1, ((List<Object>) data[0].get(2001)).size());
        // The unknown group is left out of the data map but kept in the grouped map with a failed
        // response. That is why data has 2 entries and grouped has 3.
        assertNull(data[0].get(2999));
        assertEquals(3, grouped[0].size());
        assertFalse(grouped[0].get(2999).getSuccess());
        assertEquals("模块不存在", grouped[0].get(2999).getMsg());
    }

    @Test
    public void downloadNotificationPostsToTheChannelItCreates() {
        Application app = AppStart.boot(true, "token-10001");
        new QtsNotification(app, 7, "示例").begin();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id read back from the first active notification must exist in the manager,
        // which shows that begin created the channel it posts to.
        assertNotNull(manager.getNotificationChannel(manager.getActiveNotifications()[0].getNotification().getChannelId()));
    }

    @Test
    public void sharedImagesAreLimitedWhenRemoteConfigSaysSo() throws Exception {
        // The flag is set in the server's config before boot, so only a fetch can change the
        // result.
        AppStart.server().data().getAsJsonObject("config").addProperty("isShareLimitWidth", "1");
        Application app = AppStart.boot(true, "token-10001");
        String url = "https://image.example/a.png";
        // Before RemoteConfig has fetched anything, the flag reads as "0" and the URL comes back
        // unchanged.
        assertEquals(url, ImageUrlUtil.dealImgUrlWidth(url));

        RemoteConfig.getVersionControl(app);
        waitFor(() -> "1".equals(RemoteConfig.getValue("isShareLimitWidth", "0")));
        assertEquals(url + "?imageslim&imageView2/2/w/400/format/webp", ImageUrlUtil.dealImgUrlWidth(url));
        // An empty URL is replaced by a fixed logo address.
        assertEquals("https://cdn.example/logo_144.png", ImageUrlUtil.dealImgUrlWidth(""));
    }
}
