/*
 * Pages a fixed list of views that are built in advance, and takes each tab title from the titles
 * array at the same index. Both are kept as given, so titles needs at least as many entries as
 * views has.
 */
package com.galrarel.customer.signin.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The pages under the help progress (tips, records), one title each for the tabs. */
public class VpHelpProcessBottomAdapter extends PagerAdapter {

    private final List<View> views;
    private final String[] titles;

    public VpHelpProcessBottomAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its view itself, which is what instantiateItem returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // The same view instance is added again whenever the pager recreates the page; this works
        // because destroyItem removed it from the container first.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
