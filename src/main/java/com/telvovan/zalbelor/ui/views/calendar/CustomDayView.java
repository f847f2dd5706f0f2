/*
 * Draws one calendar day cell and restyles it from its bound day's date and state on every
 * refresh. The current date shows "今" over a today background. A selected day gets a filled
 * background and white text, and days of the previous or next month get grey text. A marker shows
 * when mark data holds the date's string, and it is enabled or disabled by the stored value. copy
 * builds a fresh cell from the same context and layout.
 */
package com.telvovan.zalbelor.ui.views.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.telvovan.zalbelor.R;

public class CustomDayView extends DayView {

    // 今天的日期
    private final CalendarDate today = new CalendarDate();
    private TextView dateText;
    private ImageView makerImage;
    private View selectedBackground;
    private View todayBackground;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateText = (TextView) findViewById(R.id.date);
        makerImage = (ImageView) findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public void refreshContent() {

        // Each style is recomputed from the currently bound day before the base refresh runs last,
        // so a reused cell drops the look of its previous date.
        CalendarDate date = day.getDate();
        State state = day.getState();
        updateTodayState(date);
        updateSelectedBackground(state);
        updateMarker(date,state);

        super.refreshContent();
    }

    private void updateMarker(CalendarDate date, State state) {
        // A date marked "0" gets an enabled marker, any other stored value gets a disabled one,
        // and an unmarked date hides the marker.
        if(Utils.loadMarkData().containsKey(date.toString())){
            makerImage.setVisibility(View.VISIBLE);
            if(Utils.loadMarkData().get(date.toString()).equals("0")){
                makerImage.setEnabled(true);
            }else{
                makerImage.setEnabled(false);
            }
        }else{
            makerImage.setVisibility(View.GONE);
        }
    }

    private void updateSelectedBackground(State state) {
        // Every branch sets both the background's visibility and the text color, so no styling
        // carries over when a cell is rebound to a day in another state.
        if(state==State.SELECT){
            selectedBackground.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(selectedBackground, View.VISIBLE);
            dateText.setTextColor(Color.WHITE);
        }else if(state==State.NEXT_MONTH || state==State.PAST_MONTH){
            selectedBackground.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(selectedBackground, View.GONE);
            dateText.setTextColor(Color.parseColor("#d5d5d5"));
        }else{
            selectedBackground.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(selectedBackground, View.GONE);
            dateText.setTextColor(Color.parseColor("#111111"));
        }
    }

    private void updateTodayState(CalendarDate date) {
        // A null date leaves the text and today background as the previous binding set them.
        if (null != date) {
            if (date.equals(today)) {
                dateText.setText("今");
                todayBackground.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(todayBackground, View.VISIBLE);
            } else {
                dateText.setText(date.day + "");
                todayBackground.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(todayBackground, View.GONE);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        // Returns a new cell with its own views from the same context and layout, rather than
        // sharing this one.
        return new CustomDayView(context,layoutResource);
    }

}
