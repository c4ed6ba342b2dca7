/*
 * Builds a centered footer text view with create, then update switches its text between the
 * loading and the end message.
 */
package com.obdatix.common.commonadapter.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The list's last row while more can load: "加载中..." or, at the end, "没有更多了". */
public class DefaultLoadMoreView {

    public View create(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of padding on each side.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * The view must be one returned by create, since it is cast to TextView.
     */
    public void update(View view, boolean end) {
        ((TextView) view).setText(end ? "没有更多了" : "加载中...");
    }
}
