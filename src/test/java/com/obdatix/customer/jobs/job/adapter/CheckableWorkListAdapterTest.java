/*
 * Checks CheckableWorkListAdapter as a user would: two jobs parsed from JSON with Gson, check
 * boxes turned on, both rows built through getView, then the holder view of the first row tapped
 * twice. getSelectJob returns the chosen partJobId values as strings in list order, so the second
 * tap must put 1001 back ahead of 1002, not at the end.
 */
package com.obdatix.customer.jobs.job.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.beldara.support.AppStart;
import com.obdatix.common.component.CustomCheckBox;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;
import java.util.List;

/** Choosing jobs in a checkable job list: all start chosen, a tap on a row's box unchooses it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CheckableWorkListAdapterTest {

    @Test
    public void tappingARowsBoxTakesItsJobOutOfTheChoice() {
        AppStart.boot(true, "token-10001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<WorkEntity> jobs = Arrays.asList(
                new Gson().fromJson("{\"partJobId\":1001,\"title\":\"商场周末促销员\"}", WorkEntity.class),
                new Gson().fromJson("{\"partJobId\":1002,\"title\":\"超市水果导购\"}", WorkEntity.class));
        CheckableWorkListAdapter adapter = new CheckableWorkListAdapter(activity, jobs);
        // Check boxes are turned on before any row is built, and each built box must then show and
        // start checked.
        adapter.showCheckBox(true);
        FrameLayout parent = new FrameLayout(activity);
        View first = adapter.getView(0, null, parent);
        adapter.getView(1, null, parent);
        CustomCheckBox box = first.findViewById(R.id.company_select_check);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.isChecked());
        assertEquals(Arrays.asList("1001", "1002"), adapter.getSelectJob());

        // The tap goes to the holder view around the box, not to the box; the first removes 1001
        // and the second restores it.
        first.findViewById(R.id.company_select_check_holder).performClick();
        assertEquals(Arrays.asList("1002"), adapter.getSelectJob());
        first.findViewById(R.id.company_select_check_holder).performClick();
        assertEquals(Arrays.asList("1001", "1002"), adapter.getSelectJob());
    }
}
