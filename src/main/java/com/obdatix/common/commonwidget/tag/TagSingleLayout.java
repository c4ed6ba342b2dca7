/*
 * Rebuilds a horizontal row of small text tags from a list of labels each time setTagDatas runs,
 * skipping null or unnamed labels, and collapses the row to GONE when nothing was added.
 */
package com.obdatix.common.commonwidget.tag;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.R;
import com.obdatix.common.component.tag.entity.LabelStyle;
import com.obdatix.common.util.DensityUtils;

import java.util.List;

/** One row of label tags; hides itself when there are none. */
public class TagSingleLayout extends LinearLayout {

    public TagSingleLayout(Context context) {
        this(context, null);
    }

    public TagSingleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTagDatas(List<LabelStyle> labels) {
        // Clears the previous tags first, so repeated calls replace the row rather than append to
        // it.
        removeAllViews();
        // This value is the side padding and the right gap of each tag, and half of it (integer
        // division) is the top and bottom padding, so 8 gives 8 and 4.
        int padding = DensityUtils.dp2px(getContext(), 4);
        if (labels != null) {
            for (LabelStyle label : labels) {
                if (label == null || label.labelName == null || label.labelName.isEmpty()) {
                    continue;
                }
                TextView tag = new TextView(getContext());
                tag.setText(label.labelName);
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tag.setTextColor(ContextCompat.getColor(getContext(), R.color.c_9c9c9c));
                tag.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tag_single_bg));
                tag.setPadding(padding, padding / 2, padding, padding / 2);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.rightMargin = padding;
                addView(tag, params);
            }
        }
        // Visibility follows the children actually added, so a null list, an empty list or one
        // holding only blank labels hides the row.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
