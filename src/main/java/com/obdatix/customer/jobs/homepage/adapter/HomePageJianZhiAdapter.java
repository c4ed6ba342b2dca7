/*
 * A pager with one page per job class. Each page is a ClassifyJobListFragment for that class's
 * classificationId, titled with the class's name. As a FragmentStatePagerAdapter it may drop
 * fragments that are far off screen, keep their saved state and build them again from the list
 * when needed.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obdatix.customer.jobs.job.entity.ClassifyEntity;
import com.obdatix.customer.jobs.job.ui.ClassifyJobListFragment;

import java.util.List;

/** One page per job class, titled with the class's name, listing that class's jobs. */
public class HomePageJianZhiAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list is kept as given, so a caller that changes it must call
     * notifyDataSetChanged.
     */
    private final List<ClassifyEntity> classes;

    public HomePageJianZhiAdapter(FragmentManager fm, List<ClassifyEntity> classes) {
        super(fm);
        this.classes = classes;
    }

    @Override
    public Fragment getItem(int position) {
        return ClassifyJobListFragment.newInstance(classes.get(position).getClassificationId());
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classes.get(position).getName();
    }
}
