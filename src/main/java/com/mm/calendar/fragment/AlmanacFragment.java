/*
 * Shows a month calendar with a detail panel for the selected day, and marks days of the shown
 * month from a server response. The initially selected day in initView, and every selection
 * reported to onCalendarSelect, go through showCalendarInfo. showCalendarInfo resets the panel and
 * then calls loadMonthData. loadMonthData requests the month through CalendarApi, tags returned
 * days with a 吉 or 凶 scheme, and fills the panel text from the entry matching the selected day. It
 * then hands the tagged days to the CalendarView. All view fields are bound in initView, and the
 * other methods read them, so initView must have run before any selection or click arrives.
 */
package com.mm.calendar.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ivali.calendar.R;
import com.mm.calendar.DateDialogCallback;
import com.mm.calendar.bean.MonthBean;
import com.mm.calendar.dialog.TipDialog;
import com.mm.calendar.util.CalendarApi;
import com.mm.calendar.util.LogUtil;
import com.mm.calendar.view.LunarCalendarDialog;
import com.xuexiang.xhttp2.cache.model.CacheMode;
import com.xuexiang.xhttp2.cache.model.CacheResult;
import com.xuexiang.xhttp2.callback.CallBackProxy;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import qyh.androidprojecthelper.base.BaseFragment;

public class AlmanacFragment extends BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener, CancelAdapt {


    TextView monthDayText;

    TextView yearText;

    TextView lunarText;

    /**
     * Created on the first call to showDatePicker and then kept. The callback passed on that first
     * call is the one the dialog holds afterwards.
     */
    protected LunarCalendarDialog datePickerDialog;

    /**
     * Visible only while a day other than today is shown. A click on it calls scrollToCurrent.
     */
    ViewGroup currentDayContainer;

    TextView todayText;

    CalendarView calendarView;

    RelativeLayout toolLayout;
    private Context context;

    private int currentYear;


    private TextView todayTipText;
    private TextView holidayTipText;
    private TextView todayLunarText;
    private TextView weekText;
    private TextView jiText;
    private TextView yiText;
    private ImageView adIconView;
    private ImageView adBannerView;




    /**
     * Builds a Calendar for one date whose main scheme color and text are the given ones. Each
     * result also carries a scheme list of three entries: an empty Scheme, then 假 and 节, both in
     * the same fixed color.
     */
    private Calendar buildCalendar(int year, int month, int day, int scheme_color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(scheme_color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFFAF2D2D, "假");
        calendar.addScheme(0xFFAF2D2D, "节");
        return calendar;
    }

    /**
     * Resets the panel for the given date before any month data arrives: it sets the day number
     * and weekday, hides the holiday tip, and shows exactly one of the today tip and the return
     * control. It ends by starting the month request, so every call issues one request.
     */
    private void showCalendarInfo(Calendar calendar) {
        todayText.setText(calendar.getDay() + "");
        weekText.setText(calendar.getWeekStr());
        holidayTipText.setVisibility(View.GONE);
        if (calendar.isCurrentDay()) {
            todayTipText.setVisibility(View.VISIBLE);
            currentDayContainer.setVisibility(View.INVISIBLE);
        } else {
            todayTipText.setVisibility(View.GONE);
            currentDayContainer.setVisibility(View.VISIBLE);
        }

        loadMonthData(calendar);

    }

    /**
     * Requests the month that contains the given day. On success it marks that month's days and
     * fills the panel text for the given day.
     */
    private void loadMonthData(Calendar calendar) {
        final int curYear = calendar.getYear();
        final int curMonth = calendar.getMonth();
        // Used below to find the returned entry for the selected date.
        int day = calendar.getDay();

        // The string argument is the year, a slash, the month and then "2.0" with no separator.
        // Month 5 of year Y gives "Y/52.0", and month 12 gives "Y/122.0".
        CalendarApi.requestCalendar("/api/wnl/main", 0, CacheMode.FIRST_CACHE, curYear + "/" + curMonth+"2.0", 2592000L, calendar, new CallBackProxy<MonthBean<CacheResult<MonthBean.DataBean>>, CacheResult<MonthBean.DataBean>>(new SimpleCallBack<CacheResult<MonthBean.DataBean>>() {
            @Override
            public void onSuccess(CacheResult<MonthBean.DataBean> result) {
                LogUtil.log("是否来自缓存---333-->" + result.isFromCache);
                // Keys are the toString of a built Calendar, so a repeated date replaces its
                // earlier entry.
                Map<String, Calendar> months = new HashMap<>();
                for (int i = 0; i < result.data.getList().size(); i++) {
                    MonthBean.DataBean.ListBean listBean = result.data.getList().get(i);
                    // is_good 1 gives a 吉 scheme and 2 gives a 凶 scheme, each in its own color;
                    // any other value leaves the day unmarked. Each branch builds the same
                    // Calendar twice, once only to obtain the map key.
                    if (listBean.getIs_good() == 1) {
                        // 吉
                        months.put(buildCalendar(listBean.getGregorian_year(), listBean.getGregorian_month(), listBean.getGregorian_day(), 0xFFAF2D2D, "吉").toString(), buildCalendar(listBean.getGregorian_year(), listBean.getGregorian_month(), listBean.getGregorian_day(), 0xFFAF2D2D, "吉"));
                    } else if (listBean.getIs_good() == 2) {
                        // 凶
                        months.put(buildCalendar(listBean.getGregorian_year(), listBean.getGregorian_month(), listBean.getGregorian_day(), 0xFF323232, "凶").toString(), buildCalendar(listBean.getGregorian_year(), listBean.getGregorian_month(), listBean.getGregorian_day(), 0xFF323232, "凶"));
                    }
                    // Matches on day and month only; the year is not compared. A match overwrites
                    // the text showCalendarInfo set, including the weekday line.
                    if (listBean.getGregorian_day() == day && listBean.getGregorian_month() == curMonth) {
                        // Joins the ganzhi year, month and day, with 年, 月 and 日 after each.
                        todayLunarText.setText(listBean.getGanzhi_year()+"年"+listBean.getGanzhi_month()+ "月" + listBean.getGanzhi_day()+"日");
                        // The weekday line becomes lunar month and lunar day, a space, then the
                        // weekday string.
                        weekText.setText(listBean.getLunar_month() + listBean.getLunar_day()+" "+calendar.getWeekStr());
                        yiText.setText(listBean.getGood_for());
                        jiText.setText(listBean.getBad_for());
                    }
                }
                // Replaces the CalendarView's scheme dates with the days tagged from this
                // response.
                calendarView.setSchemeDate(months);
            }

            @Override
            public void onError(ApiException error) {
                // On failure the panel keeps the values showCalendarInfo set, and only a toast
                // with the error's display message appears.
                Toast.makeText(context, error.getDisplayMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
        });
    }


    /**
     * Toggles the picker, so a call while it is showing dismisses it rather than reopening it.
     */
    protected void showDatePicker(DateDialogCallback dateDialogCallback) {
        if (datePickerDialog == null) {
            datePickerDialog = new LunarCalendarDialog(context,
                    dateDialogCallback);
        }
        if (datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        } else {
            datePickerDialog.setCancelable(true);
            datePickerDialog.setCanceledOnTouchOutside(true);
            datePickerDialog.show();
            // reset runs after show, each time the dialog opens.
            datePickerDialog.reset();
        }
    }


    @Override
    protected int getLayoutResource() {
        // initView and the callbacks read context, so they rely on this having been called first.
        context = getActivity();
        return R.layout.fragment_third;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        monthDayText = rootView.findViewById(R.id.tv_month_day);
        yearText = rootView.findViewById(R.id.tv_year);
        lunarText = rootView.findViewById(R.id.tv_lunar);
        adIconView = rootView.findViewById(R.id.ad_icon);
        adBannerView = rootView.findViewById(R.id.ad_banner);
        todayText = rootView.findViewById(R.id.today);
        todayTipText = rootView.findViewById(R.id.todayTip);
        holidayTipText = rootView.findViewById(R.id.holiday_tip);
        todayLunarText = rootView.findViewById(R.id.today_lunar);
        weekText = rootView.findViewById(R.id.week);
        jiText = rootView.findViewById(R.id.ji);
        yiText = rootView.findViewById(R.id.yi);

        adIconView.setOnClickListener(this);
        adBannerView.setOnClickListener(this);
        monthDayText.setOnClickListener(this);
        currentDayContainer = rootView.findViewById(R.id.fl_current);
        currentDayContainer.setOnClickListener(this);
        // Starts hidden; the showCalendarInfo call at the end of this method sets its real state
        // for the selected day.
        currentDayContainer.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.tongsheng_layout).setOnClickListener(this);
        toolLayout = rootView.findViewById(R.id.rl_tool);

        calendarView = rootView.findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        // The header starts from the CalendarView's current year and month. lunarText shows 今日
        // until a day is selected.
        yearText.setText(String.valueOf(calendarView.getCurYear()));
        currentYear = calendarView.getCurYear();
        monthDayText.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        lunarText.setText("今日");
        // Loads the number.ttf asset on each initView call and applies it only to the day number.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "number.ttf");
        todayText.setTypeface(typeface);

        // Fills the panel and issues the first month request for the day the CalendarView has
        // selected initially.
        showCalendarInfo(calendarView.getSelectedCalendar());

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Month and year changes are registered but do nothing; month data is loaded only on
     * selection.
     */
    @Override
    public void onMonthChange(int year, int month) {
    }

    @Override
    public void onYearChange(int year) {
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Updates the header from the selected date, then refreshes the panel, which issues a new
     * month request for this date.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        lunarText.setVisibility(View.VISIBLE);
        yearText.setVisibility(View.VISIBLE);
        monthDayText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        yearText.setText(String.valueOf(calendar.getYear()));
        lunarText.setText(calendar.getLunar());
        currentYear = calendar.getYear();

        showCalendarInfo(calendar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tongsheng_layout:
                // Opens a single-button tip dialog whose body is the tongsheng string resource.
                new TipDialog(context, 0).setTitleText("通胜在手，全年无忧").setConfirmText("我知道了").setContentText(context.getString(R.string.tongsheng)).setSingleButton(true).show();
                break;
            case R.id.tv_month_day:
                showDatePicker(new DateDialogCallback() {

                    @Override
                    public void onDateDialogAction(java.util.Calendar date, Dialog dateDialog) {
                        // java.util.Calendar counts months from 0, so 1 is added for
                        // scrollToCalendar; MONTH 0 becomes month 1.
                        int y = date.get(java.util.Calendar.YEAR);
                        int m = date.get(java.util.Calendar.MONTH) + 1;
                        int d = date.get(java.util.Calendar.DAY_OF_MONTH);
                        // The dialog is dismissed before the calendar scrolls to the picked date.
                        dateDialog.dismiss();
                        calendarView.scrollToCalendar(y, m, d);
                    }
                });
                break;
            case R.id.fl_current:
                calendarView.scrollToCurrent();
                break;
        }
    }

}
