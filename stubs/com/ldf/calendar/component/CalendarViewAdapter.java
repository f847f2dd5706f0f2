// Stand-in for SuperCalendar's com.ldf.calendar.component.CalendarViewAdapter (ldf calendar, unserved).
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.CalendarView;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Month pages for a {@link MonthPager}: three reused {@link CalendarView}s (page {@code position % 3}).
 * Page {@link MonthPager#CURRENT_DAY_INDEX} shows the base date's month, each other page the
 * month that many pages away, from its first day. The selected date is shared by all pages
 * ({@code saveDate(CalendarDate)} sets it, {@code loadDate()} reads it; today at first).
 */
public class CalendarViewAdapter extends PagerAdapter {

    private static CalendarDate selectedDate = new CalendarDate();

    private final ArrayList<CalendarView> pagers = new ArrayList<>();
    private final int[] pagePositions = {-1, -1, -1};
    private CalendarDate baseDate = new CalendarDate();
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, OnSelectDateListener listener, CalendarAttr.CalendayType calendarType,
            IDayRenderer dayRenderer) {
        selectedDate = new CalendarDate();
        for (int i = 0; i < 3; i++) {
            pagers.add(new CalendarView(context, listener, dayRenderer.copy()));
        }
    }

    /** The reused pages. */
    public ArrayList<CalendarView> getPagers() {
        return pagers;
    }

    public static void saveDate(CalendarDate date) {
        selectedDate = date;
    }

    public static CalendarDate loadDate() {
        return selectedDate;
    }

    /** Shows {@code date}'s month on the current page, with {@code date} selected. */
    public void notifyDataChanged(CalendarDate date) {
        selectedDate = date;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, 1);
        c.add(Calendar.MONTH, MonthPager.CURRENT_DAY_INDEX - currentPosition);
        baseDate = currentPosition == MonthPager.CURRENT_DAY_INDEX
                ? date : new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
        for (int i = 0; i < 3; i++) {
            if (pagePositions[i] >= 0) {
                pagers.get(i).showDate(seedFor(pagePositions[i]));
            }
        }
    }

    /** Sets the mark data and redraws the pages. */
    public void setMarkData(HashMap<String, String> markData) {
        com.ldf.calendar.Utils.setMarkData(markData);
        for (CalendarView page : pagers) {
            page.update();
        }
    }

    private CalendarDate seedFor(int position) {
        int offset = position - MonthPager.CURRENT_DAY_INDEX;
        if (offset == 0) {
            return baseDate;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(baseDate.getYear(), baseDate.getMonth() - 1, 1);
        c.add(Calendar.MONTH, offset);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarView page = pagers.get(position % 3);
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        pagePositions[position % 3] = position;
        page.showDate(seedFor(position));
        container.addView(page);
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pagePositions[position % 3] == position) {
            container.removeView((View) object);
            pagePositions[position % 3] = -1;
        }
    }
}
