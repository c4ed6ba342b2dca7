/*
 * Exercises the jobs module's adapters as rows are built, bound and reused: ExperienceTipAdapter
 * rebinding one holder as its entity's status changes, JobListAdapter2's sign button,
 * JobCategoryAdapter and JobListAdapter holders and pages, and WorkListAdapter, WorkListAdapter2
 * and JobListAdapter2 rows reused for a different job. Job records are parsed from JSON with Gson
 * through the job helper, and each test boots the app and builds a bare Activity first.
 */
package com.obdatix.customer.jobs.job.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldara.support.AppStart;
import com.google.gson.Gson;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The trial tip row and the job list with ad rows, as a user sees and taps them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class JobAdaptersTest {

    @Test
    public void experienceTipTellsEachStatusAndOffersOtherJobsWhenFull() {
        AppStart.boot(true, "token-10001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExperienceEvaluationEntity entity = new ExperienceEvaluationEntity();
        // The adapter keeps this same entity, so changing status between binds changes what the
        // next onBindViewHolder shows.
        entity.status = "0";
        ExperienceTipAdapter adapter = new ExperienceTipAdapter(entity);
        ExperienceTipAdapter.TipViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 3);
        adapter.onBindViewHolder(holder, 0);
        TextView help = holder.itemView.findViewById(R.id.tvTipClickForHelp);
        TextView viewJob = holder.itemView.findViewById(R.id.tvViewJob);
        // In status 0 the help text is a Spanned whose first colour span must cover exactly the
        // jobs_experience_sign string.
        Spanned hint = (Spanned) help.getText();
        ForegroundColorSpan span = hint.getSpans(0, hint.length(), ForegroundColorSpan.class)[0];
        assertEquals(activity.getString(R.string.jobs_experience_sign),
                hint.subSequence(hint.getSpanStart(span), hint.getSpanEnd(span)).toString());
        assertEquals(View.GONE, viewJob.getVisibility());

        // Status 4 must show tvViewJob and status 2 must hide it again, so each bind resets that
        // visibility.
        entity.status = "4";
        adapter.onBindViewHolder(holder, 0);
        assertEquals("抱歉，试用名额已满～不要灰心去看看团团", help.getText().toString());
        assertEquals(View.VISIBLE, viewJob.getVisibility());
        entity.status = "2";
        adapter.onBindViewHolder(holder, 0);
        assertEquals("快去填写收货地址吧", ((TextView) holder.itemView.findViewById(R.id.tvTips)).getText().toString());
        assertEquals(View.GONE, viewJob.getVisibility());
    }

    @Test
    public void signButtonHandsOnItsJobAndShowsSignedAfterwards() {
        AppStart.boot(true, "token-10001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second job's JSON sets status 1, which its row shows as signed, while the first has
        // no status and shows the sign-up label.
        List<WorkEntity> jobs = new ArrayList<>(Arrays.asList(
                new Gson().fromJson("{\"partJobId\":1001,\"title\":\"商场周末促销员\",\"salary\":\"150元/天\"}", WorkEntity.class),
                new Gson().fromJson("{\"partJobId\":1002,\"title\":\"超市水果导购\",\"status\":\"1\"}", WorkEntity.class)));
        JobListAdapter2 adapter = new JobListAdapter2(activity, jobs);
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(0, null, parent);
        TextView sign = row.findViewById(R.id.tv_sign);
        assertEquals("商场周末促销员", ((TextView) row.findViewById(R.id.jianzhi_title)).getText().toString());
        assertEquals("立即报名", sign.getText().toString());
        assertEquals("已报名", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.tv_sign)).getText().toString());

        List<Object> tapped = new ArrayList<>();
        // The listener records the job, sets its status to 1 and has the holder redraw the button
        // from it.
        adapter.setOnSignClickListener((position, work, holder) -> {
            tapped.add(work);
            work.setStatus("1");
            holder.setupBtState(work);
        });
        // Row 0 is bound again after the listener is set; the click must then pass the very
        // WorkEntity held in the list.
        adapter.getView(0, row, parent);
        sign.performClick();
        assertSame(jobs.get(0), tapped.get(0));
        assertEquals("已报名", sign.getText().toString());
    }

    @Test
    public void aNewHolderOrPageOfAListShowsItsRows() {
        AppStart.boot(true, "token-10001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The category row built again, after it scrolled away, lists the categories too.
        JobCategoryAdapter categories = new JobCategoryAdapter();
        categories.updateDataSet(Arrays.asList(new JumpEntity(), new JumpEntity()));
        categories.onBindViewHolder(categories.onCreateViewHolder(parent, 15), 0);
        JobCategoryAdapter.CategoryViewHolder again = (JobCategoryAdapter.CategoryViewHolder) categories.onCreateViewHolder(parent, 15);
        categories.onBindViewHolder(again, 0);
        // The second holder's inner list must hold both JumpEntity items.
        assertEquals(2, again.categoryList.getAdapter().getItemCount());

        // A further page of the home jobs: the list is told of the one row it added, after the two.
        JobListAdapter jobs = new JobListAdapter(activity);
        jobs.updateDataSet(Arrays.asList(job("{\"partJobId\":1001}"), job("{\"partJobId\":1002}")));
        // Holds the start and count of the latest insert notice.
        int[] inserted = new int[2];
        jobs.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        jobs.addDataSet(Arrays.asList(job("{\"partJobId\":1003}")));
        // With two rows, adding one must report start 2 and count 1, not a change of the whole
        // list.
        assertArrayEquals(new int[]{2, 1}, inserted);

        // A tag list without jobs has only its footer, no job card.
        WorkListAdapter tagList = new WorkListAdapter(activity, new ArrayList<>(), null);
        assertNull(tagList.onCreateViewHolder(parent, tagList.getItemViewType(0)).itemView.findViewById(R.id.tv_sign));
    }

    @Test
    public void aReusedRowShowsNothingOfItsLastJob() {
        AppStart.boot(true, "token-10001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The online job sets recommendReason, jobLineType and a clearingForm value and the plain
        // one sets none, so any of those views still shown after a rebind would be left from the
        // online job.
        WorkEntity online = job("{\"partJobId\":1006,\"title\":\"线上问卷\",\"recommendReason\":\"附近的人都在做\",\"jobLineType\":1,\"clearingForm\":{\"value\":\"日结\"}}");
        WorkEntity plain = job("{\"partJobId\":1002,\"title\":\"超市水果导购\"}");

        WorkListAdapter tagList = new WorkListAdapter(activity, Arrays.asList(plain, online, plain), null);
        // One holder made for position 1's type is bound to the online job and then to the plain
        // one, as a RecyclerView reuses holders.
        RecyclerView.ViewHolder holder = tagList.onCreateViewHolder(parent, tagList.getItemViewType(1));
        tagList.onBindViewHolder(holder, 1);
        tagList.onBindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.recommend_reason_ll).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvClearing).getVisibility());

        WorkListAdapter2 recommended = new WorkListAdapter2(activity, Arrays.asList(online, plain));
        // The online job's row is passed back as convertView for the plain job at position 1.
        View row = recommended.getView(1, recommended.getView(0, null, parent), parent);
        assertEquals(View.GONE, row.findViewById(R.id.recommend_reason_ll).getVisibility());

        // The plain list shown with a new list: the row shows the new list's job.
        JobListAdapter2 list = new JobListAdapter2(activity, Arrays.asList(online));
        row = list.getView(0, null, parent);
        // setSourceData swaps the list, and getView with the old row must show the new job.
        list.setSourceData(Arrays.asList(plain));
        list.getView(0, row, parent);
        assertEquals("超市水果导购", ((TextView) row.findViewById(R.id.jianzhi_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.recommend_reason_ll).getVisibility());
    }

    /**
     * Parses one WorkEntity from a JSON string with a new Gson each call.
     */
    private static WorkEntity job(String json) {
        return new Gson().fromJson(json, WorkEntity.class);
    }
}
