/*
 * Pops up a year/month/day picker built from three wheels and mirrors the current choice in a text
 * line as year-month-day. initData fills the year and month lists and the starting selection.
 * updateDayWheel rebuilds the day list for the chosen year and month. Each wheel's scroll-finished
 * listener writes back into selectedYear and selectedMonth and refreshes the text. setDateString
 * moves all three wheels to a given date. getDateString returns whatever the text line currently
 * shows. Cancel and confirm only forward to the caller's listeners; dismissing is left to them.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.R;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.view.wheel.WheelView;
import com.obdatix.common.view.wheel.OnWheelScrollListener;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectDayPop extends PopupWindow implements View.OnClickListener {


    private Context context;
    private WheelView yearWheel, monthWheel, dayWheel;
    private TextView dateText;
    private View.OnClickListener confirmListener, cancelListener;
    /**
     * Month numbers are held as unpadded strings. updateDayWheel compares them against
     * String.valueOf(int), so padded forms such as "03" would not match.
     */
    private String[] longMonthArray = {"1", "3", "5", "7", "8", "10", "12"};
    private final List<String> longMonths = Arrays.asList(longMonthArray);
    private String[] shortMonthArray = {"4", "6", "9", "11"};
    private final List<String> shortMonths = Arrays.asList(shortMonthArray);
    private Calendar calendar = Calendar.getInstance();
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    /**
     * Kept as strings and parsed with Integer.valueOf before each day rebuild. Padded "03" and
     * unpadded "3" both parse to 3.
     */
    private String selectedYear, selectedMonth;
    /**
     * When true, the picker starts on years index 6 and January instead of the newest year and the
     * current month.
     */
    private boolean presetMode;

    public SelectDayPop(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SelectDayPop(Context context, boolean presetMode) {
        this.context = context;
        this.presetMode = presetMode;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.pop_select_day, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

        yearWheel = v.findViewById(R.id.wheel_year);
        monthWheel = v.findViewById(R.id.wheel_month);
        dayWheel = v.findViewById(R.id.wheel_day);
        TextView tvCancel = v.findViewById(R.id.day_pop_cancel);
        TextView tvConfirm = v.findViewById(R.id.day_pop_confirm);
        dateText = v.findViewById(R.id.selected_tv);

        // Runs after dateText is looked up, because initData writes the first date into it.
        initData();

        // 适配年份
        StringWheelAdapter yearWheelAdapter = new StringWheelAdapter(context, years, 1, 14, 14);
        yearWheel.setViewAdapter(yearWheelAdapter);
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The day list is rebuilt for the new year so February follows the leap rule. The
                // day index is then clamped into range. For example, the 29th (index 28) in a
                // leap-year February moved to a common year leaves 28 days, so the index becomes
                // 27.
                selectedYear = years.get(wheel.getCurrentItem());
                updateDayWheel(Integer.valueOf(selectedYear), Integer.valueOf(selectedMonth));
                int index = dayWheel.getCurrentItem();
                if (index >= days.size()) {
                    index = days.size() - 1;
                    dayWheel.setCurrentItem(index);
                }
                dateText.setText(selectedYear + "-" + selectedMonth + "-" + days.get(index));
            }
        });
        if (presetMode) {
            yearWheel.setCurrentItem(6);
        } else {
            yearWheel.setCurrentItem(0);
        }

        // 适配月份
        StringWheelAdapter monthWheelAdapter = new StringWheelAdapter(context, months, calendar.get(Calendar.MONTH), 14, 14);
        monthWheel.setViewAdapter(monthWheelAdapter);
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The wheel index is 0-based, so index 2 becomes month "3", without the zero
                // padding the months list uses.
                selectedMonth = String.valueOf(wheel.getCurrentItem() + 1);
                updateDayWheel(Integer.valueOf(selectedYear), Integer.valueOf(selectedMonth));
                int index = dayWheel.getCurrentItem();
                if (index >= days.size()) {
                    index = days.size() - 1;
                    dayWheel.setCurrentItem(index);
                }
                dateText.setText(selectedYear + "-" + selectedMonth + "-" + days.get(index));
            }
        });
        if (presetMode) {
            monthWheel.setCurrentItem(0);
        } else {
            monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        }

        // 适配天数
        updateDayWheel(Integer.valueOf(selectedYear), Integer.valueOf(selectedMonth));
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                dateText.setText(selectedYear + "-" + selectedMonth + "-" + days.get(dayWheel.getCurrentItem()));
            }
        });
        // Starts on today's day of month.
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    public void setClickListener(View.OnClickListener cancel, View.OnClickListener confirm) {
        this.cancelListener = cancel;
        this.confirmListener = confirm;
    }

    /**
     * Picks 31, 30 or February's count, then installs a fresh adapter over the refilled days list.
     * February follows the Gregorian rule: 2000 gives 29 days, 1900 gives 28.
     */
    private void updateDayWheel(int year, int month) {
        if (longMonths.contains(String.valueOf(month))) {
            fillDays(1, 31);
        } else if (shortMonths.contains(String.valueOf(month))) {
            fillDays(1, 30);
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                fillDays(1, 29);
            } else {
                fillDays(1, 28);
            }
        }
        StringWheelAdapter dayWheelAdapter = new StringWheelAdapter(context, days, calendar.get(Calendar.DAY_OF_MONTH), 14, 14);
        dayWheel.setViewAdapter(dayWheelAdapter);
    }

    /**
     * Clears first so repeated rebuilds don't append. Both bounds are inclusive and values below
     * 10 are zero-padded, so (1, 30) yields "01" to "30".
     */
    private void fillDays(int min, int max) {
        days.clear();
        while (min < max + 1) {
            if (min < 10) {
                days.add("0" + String.valueOf(min));
            } else {
                days.add(String.valueOf(min));
            }
            min++;
        }
    }

    /**
     * Years run newest first, from the current year minus 15 down to minus 49, 35 entries in all.
     * So with the current year 2030, index 0 is 2015 and index 6 is 2009. Months are "01" to "12",
     * and Calendar.MONTH is 0-based, so it indexes the list directly.
     */
    private void initData() {
        int year = calendar.get(Calendar.YEAR);
        selectedYear = String.valueOf(year - 15);
        for (int i = 15; i < 50; i++) {
            years.add(String.valueOf(year - i));
        }
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                months.add("0" + String.valueOf(i));
            } else {
                months.add(String.valueOf(i));
            }
        }
        selectedMonth = months.get(calendar.get(Calendar.MONTH));
        if (presetMode) {
            selectedYear = years.get(6);
            selectedMonth = "01";
        }
        // The day here is the raw day of month, not the padded form from the days list.
        dateText.setText(selectedYear + "-" + selectedMonth + "-" + calendar.get(Calendar.DATE));
    }

    public String getDateString() {
        return dateText.getText().toString();
    }

    /**
     * An empty input returns early. A string that fails yyyy-MM-dd parsing throws before any wheel
     * moves, and the exception is only printed.
     */
    public void setDateString(String date) {
        if (StringUtil.isEmpty(date)){
            return;
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = timeFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            String year = String.valueOf(cal.get(Calendar.YEAR));
            // A year outside the 35-entry list leaves the year wheel and selectedYear unchanged.
            // The month and day still move, and the day count uses the parsed year.
            for (int i = 0; i < years.size(); i++) {
                if (year.equals(years.get(i))) {
                    yearWheel.setCurrentItem(i);
                    selectedYear = year;
                }
            }

            monthWheel.setCurrentItem(cal.get(Calendar.MONTH));
            selectedMonth = months.get(cal.get(Calendar.MONTH));

            // Calendar months are 0-based, so +1 gives the 1–12 value updateDayWheel expects.
            updateDayWheel(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
            dayWheel.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);

            dateText.setText(selectedYear + "-" + selectedMonth + "-" + cal.get(Calendar.DAY_OF_MONTH));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatch is by view id to whichever listener setClickListener supplied. A missing listener
     * makes that button do nothing.
     */
    @Override
    public void onClick(View v) {
        ClickAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.day_pop_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        } else if (id == R.id.day_pop_confirm) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        }
    }
}
