/*
 * Fills a turning banner with one image page per jump card and starts it turning at once. A tap on
 * a page records a tracking event and then follows the card's jump through RouteJumper. The
 * adapter reads the caller's list directly, and setBannerState lets the owner pause and resume
 * turning.
 */
package com.obdatix.common.util;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.convenientbanner.ConvenientBanner;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;
import com.quanovan.qimageloader.ImageLoader;

import java.util.List;

/** Shows jump cards as a turning banner: a tap follows the card's jump; taps are tracked. */
public class BannerHelper {

    /**
     * Passed to startTurning as the interval between page turns.
     */
    private static final long TURNING_TIME = 3000;
    private final ConvenientBanner<JumpEntity> banner;

    public BannerHelper(ConvenientBanner<JumpEntity> banner, final List<JumpEntity> items, final TrackPositionIdEntity position) {
        this.banner = banner;
        banner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The caller's list is held by reference, so any change to it must be followed by
                // notifyDataSetChanged or the pager's count goes stale.
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int index) {
                final JumpEntity item = items.get(index);
                // Each page gets a fresh ImageView. The view itself is the page key, which is why
                // isViewFromObject compares by identity and destroyItem casts it back.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (!StringUtil2.isEmpty(item.image)) {
                    ImageLoader.getLoader().displayImage(image, item.image);
                }
                image.setOnClickListener(v -> {
                    // index is zero-based, so the event gets the one-based slot: the first card
                    // reports 1.
                    EventTracker.statisticNewEventActionC(position, index + 1, item);
                    RouteJumper.jump(v.getContext(), item);
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setBannerState(true);
    }

    /** Turns the banner while the page shows (true), stops it when it is left (false). */
    public void setBannerState(boolean turning) {
        if (turning) {
            banner.startTurning(TURNING_TIME);
        } else {
            banner.stopTurning();
        }
    }
}
