/*
 * Limits a text field to mMaxLength characters, trimming an edit to whatever still fits and
 * showing a toast with the limit whenever input is cut.
 */
package com.obdatix.common.util.entity;

import android.text.InputFilter;
import android.text.Spanned;

import com.obdatix.common.util.ToastUtil2;

/**
 * 最大输入文本过滤器
 */

public class MaxTextLengthFilter implements InputFilter {
    private int mMaxLength;
    public MaxTextLengthFilter(int max) {
        mMaxLength = max;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed: max 10, dest 8 long, replacing 2 gives
        // keep 4, so a 6-character paste is cut to its first 4, and null keeps input unchanged.
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        if(keep<end-start){
            ToastUtil2.showLongStr("最多只能输入"+mMaxLength+"个字");
        }

        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            return source.subSequence(start, start+keep);
        }
    }
}
