package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldara.support.AppStart;
import com.beldara.support.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdatix.customer.jobs.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waiting for the stand-in's answers, and finding what the user sees. */
final class JobScreens {

    private JobScreens() {
    }

    /** Lets the main looper run (20 ms of clock a step) until condition holds, at most ~8 s. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            met = condition.getAsBoolean();
        }
        assertTrue("waited for " + what, met);
    }

    /** Adds count copies of the stand-in's eighth job, ids firstId + 1…, titles title1…; the copies. */
    static List<JsonObject> addJobs(int firstId, String title, int count) {
        JsonArray jobs = AppStart.server().data().getAsJsonArray("jobs");
        List<JsonObject> added = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            JsonObject job = jobs.get(7).getAsJsonObject().deepCopy();
            job.addProperty("partJobId", firstId + i);
            job.addProperty("title", title + i);
            jobs.add(job);
            added.add(job);
        }
        return added;
    }

    /** Signs up for the job on its detail page; the intent of the sign-success page it opens. */
    static Intent signUp(long partJobId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailContainerNewActivity.class)
                .putExtra("partJobId", partJobId);
        WorkDetailContainerNewActivity detail = Robolectric.buildActivity(WorkDetailContainerNewActivity.class, intent).setup().get();
        waitFor("detail", () -> shows("立即报名"));
        detail.findViewById(R.id.btn_sign).performClick();
        Intent[] next = new Intent[1];
        waitFor("sign success", () -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null);
        return next[0];
    }

    /** True when a shown TextView of any window has exactly this text. */
    static boolean shows(String text) {
        return findText(text) != null;
    }

    static TextView findText(String text) {
        for (View root : Screens.windows()) {
            TextView found = findText(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
