/*
 * Shows the home calendar: a month view, a detail panel for the selected day, and a weather
 * summary for a city from CityUtil. The initially selected day, and each selection reported to
 * onCalendarSelect, go through showCalendarInfo. showCalendarInfo resets the panel, posts a
 * CalendarEvent on the default EventBus and calls loadMonthData. loadMonthData tags days 假 or 班
 * from their holiday status, shows a holiday note for the month, and fills the panel from the
 * entry for the selected day, choosing a festival label by fallback. Weather is requested once,
 * from initView on a separate thread. It fills the city, a temperature range and an icon looked up
 * by name among drawables.
 */
package com.mm.calendar.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.bumptech.glide.Glide;
import com.ivali.calendar.R;
import com.mm.calendar.DateDialogCallback;
import com.mm.calendar.activity.BrowserActivity;
import com.mm.calendar.bean.MonthBean;
import com.mm.calendar.bean.WeatherBean;
import com.mm.calendar.event.CalendarEvent;
import com.mm.calendar.util.CalendarApi;
import com.mm.calendar.util.CityUtil;
import com.mm.calendar.util.LogUtil;
import com.mm.calendar.view.LunarCalendarDialog;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.cache.model.CacheMode;
import com.xuexiang.xhttp2.cache.model.CacheResult;
import com.xuexiang.xhttp2.callback.CallBackProxy;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;

import qyh.androidprojecthelper.base.BaseFragment;

public class HomeFragment extends BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener, CancelAdapt {


    TextView monthDayText;

    TextView yearText;

    TextView lunarText;

    /**
     * Created on the first showDatePicker call and reused afterwards, keeping the callback from
     * that first call.
     */
    protected LunarCalendarDialog datePickerDialog;

    /**
     * Shown only while the selected day is not today. A click on it scrolls the calendar back to
     * the current date.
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
     * These three weather views change only on a successful weather response.
     */
    private TextView weatherCityText;
    private TextView weatherTemText;
    private ImageView weatherImageView;




    /**
     * Returns a Calendar for one date whose main scheme uses the given color and text. Each result
     * also carries three list schemes: an empty one, then 假 and 节 in one fixed color.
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
     * Reads the city and, when it is not null, sends one GET for its weather. The response fills
     * the three weather views.
     */
    private void loadWeather(){
        String city = CityUtil.getCity("");
        LogUtil.log("得到的地址 哈哈------->" + city);
        // A null city skips the request, so the weather views keep what the layout gives them.
        if (city == null) {
            return;
        }

        XHttp.get("/simpleWeather/query?city=" + city + "&key=YOUR_JUHE_KEY")
                .baseUrl("http://apis.juhe.cn/")
                .execute(new CallBackProxy<WeatherBean<WeatherBean.ResultBean>, WeatherBean.ResultBean>(new SimpleCallBack<WeatherBean.ResultBean>() {
                    @Override
                    public void onSuccess(WeatherBean.ResultBean bean) {
                        // Any exception while reading the response, such as an empty future list,
                        // is caught and printed. The views already set in this block keep their
                        // new values.
                        try {

                            weatherCityText.setText(bean.getCity());
                            // Uses the first future entry's temperature with every slash replaced
                            // by ～, so "a/b" becomes "a～b".
                            weatherTemText.setText(bean.getFuture().get(0).getTemperature().replace("/","～"));
                            // The icon is the drawable named w followed by the realtime wid.
                            // getIdentifier returns 0 when no drawable has that name.
                            int id = context.getResources().getIdentifier("w"+bean.getRealtime().getWid(), "drawable", context.getPackageName());
                            // 没有对应的天气图标时使用默认图标
                            if (id == 0) {
                                // w44 is looked up the same way. If it is missing too, id stays 0.
                                id = context.getResources().getIdentifier("w44", "drawable", context.getPackageName());
                            }
                            Glide.with(context).load(id).into(weatherImageView);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // A failed request is ignored, and the weather views keep what they showed.
                    @Override
                    public void onError(ApiException exception) {

                    }
                }) {
                });
    }

    /**
     * Resets the panel for the given date, announces the date, then starts the month request.
     * Every call therefore posts one event and issues one request.
     */
    private void showCalendarInfo(Calendar calendar) {
        todayText.setText(calendar.getDay() + "");
        weekText.setText(calendar.getWeekStr());
        // Hidden here. loadMonthData shows it again when a 假 entry of this month arrives.
        holidayTipText.setVisibility(View.GONE);
        if (calendar.isCurrentDay()) {
            todayTipText.setVisibility(View.VISIBLE);
            currentDayContainer.setVisibility(View.INVISIBLE);
        } else {
            todayTipText.setVisibility(View.GONE);
            currentDayContainer.setVisibility(View.VISIBLE);
        }

        // Posts the newly shown date on the default EventBus before its month data is requested.
        EventBus.getDefault().post(new CalendarEvent(calendar));

        loadMonthData(calendar);

    }

    private void loadMonthData(Calendar calendar) {
        final int curYear = calendar.getYear();
        final int curMonth = calendar.getMonth();
        // Compared with each returned entry to find the selected date's entry.
        int day = calendar.getDay();

        // The string argument is year, slash, month and "2.0" run together. Month 5 of year Y
        // gives "Y/52.0", and month 1 gives "Y/12.0".
        CalendarApi.requestCalendar("/api/wnl/main", 0, CacheMode.FIRST_CACHE, curYear + "/" + curMonth+"2.0", 2592000L, calendar, new CallBackProxy<MonthBean<CacheResult<MonthBean.DataBean>>, CacheResult<MonthBean.DataBean>>(new SimpleCallBack<CacheResult<MonthBean.DataBean>>() {
            @Override
            public void onSuccess(CacheResult<MonthBean.DataBean> result) {
                LogUtil.log("是否来自缓存----->" + result.isFromCache);
                // Keys are the toString of a built Calendar, so a repeated date keeps only its
                // last entry.
                Map<String, Calendar> months = new HashMap<>();
                for (int i = 0; i < result.data.getList().size(); i++) {
                    MonthBean.DataBean.ListBean listBean = result.data.getList().get(i);
                    // holiday_status 1 tags the day 假 and 2 tags it 班, both in the same color.
                    // Other values leave the day untagged. Each tag builds its Calendar twice,
                    // once just for the key.
                    if (listBean.getHoliday_status() == 1) {
                        months.put(buildCalendar(listBean.getGregorian_year(), listBean.getGregorian_month(), listBean.getGregorian_day(), 0xffffffff, "假").toString(), buildCalendar(listBean.getGregorian_year(), listBean.getGregorian_month(), listBean.getGregorian_day(), 0xffffffff, "假"));
                        // Any 假 entry in the selected month shows the holiday tip. With several
                        // such entries, the last one in the list sets the text.
                        if (listBean.getGregorian_month() == curMonth) {
                            holidayTipText.setVisibility(View.VISIBLE);
                            holidayTipText.setText(listBean.getHoliday_desc());
                        }
                    } else if (listBean.getHoliday_status() == 2) {
                        months.put(buildCalendar(listBean.getGregorian_year(), listBean.getGregorian_month(), listBean.getGregorian_day(), 0xffffffff, "班").toString(), buildCalendar(listBean.getGregorian_year(), listBean.getGregorian_month(), listBean.getGregorian_day(), 0xffffffff, "班"));
                    }
                    // Matches on day and month only; the year is not compared.
                    if (listBean.getGregorian_day() == day && listBean.getGregorian_month() == curMonth) {
                        // Shows ganzhi year and zodiac animal followed by 年, a space, then lunar
                        // month and lunar day.
                        todayLunarText.setText(listBean.getGanzhi_year()+listBean.getZodiac_animal() + "年 " + listBean.getLunar_month() + listBean.getLunar_day());
                        // yiText receives good_for and jiText receives bad_for.
                        yiText.setText(listBean.getGood_for());
                        jiText.setText(listBean.getBad_for());
                        // The label is the first non-empty value among the holiday name, the
                        // Gregorian festival, the traditional festival and the solar term.
                        String festival = listBean.getHoliday_name();
                        if (TextUtils.isEmpty(festival)) {
                            // 如果日历无节日 则判断公历节日
                            festival = calendar.getGregorianFestival();
                        }
                        if (TextUtils.isEmpty(festival)) {
                            // 判断农历节日
                            festival = calendar.getTraditionFestival();
                        }
                        if (TextUtils.isEmpty(festival)) {
                            // 判断24节气
                            festival = calendar.getSolarTerm();
                        }
                        // If all four are empty, the today tip keeps the visibility and text it
                        // already had.
                        if (!TextUtils.isEmpty(festival)) {
                            // 节日标签
                            todayTipText.setVisibility(View.VISIBLE);
                            todayTipText.setText(festival);
                        }

                    }
                }
                // Replaces the CalendarView's scheme dates with this response's 假 and 班 days.
                calendarView.setSchemeDate(months);
            }

            @Override
            public void onError(ApiException error) {
                // On failure only a toast with the error's display message appears, and the panel
                // keeps what showCalendarInfo set.
                Toast.makeText(context, error.getDisplayMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
        });
    }


    /**
     * Toggles the picker: a call while it is showing dismisses it instead of opening it again.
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
        // initView and the callbacks read context, so they rely on this call having happened
        // first.
        context = getActivity();
        return R.layout.activity_custom;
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
        rootView.findViewById(R.id.weather_layout).setOnClickListener(this);
        weatherImageView = rootView.findViewById(R.id.weather_img);
        weatherCityText = rootView.findViewById(R.id.weather_city);
        weatherTemText = rootView.findViewById(R.id.weather_tem);

        adIconView.setOnClickListener(this);
        adBannerView.setOnClickListener(this);
        monthDayText.setOnClickListener(this);
        currentDayContainer = rootView.findViewById(R.id.fl_current);
        currentDayContainer.setOnClickListener(this);
        // Starts hidden until showCalendarInfo below sets its state for the selected day.
        currentDayContainer.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.yi_ji_layout).setOnClickListener(this);
        toolLayout = rootView.findViewById(R.id.rl_tool);

        calendarView = rootView.findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        yearText.setText(String.valueOf(calendarView.getCurYear()));
        currentYear = calendarView.getCurYear();
        monthDayText.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        lunarText.setText("今日");
        // Applies the number.ttf asset only to the day number.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "number.ttf");
        todayText.setTypeface(typeface);

        // Shows the initially selected day, which also posts its event and issues its month
        // request.
        showCalendarInfo(calendarView.getSelectedCalendar());

        // loadWeather runs on a newly started thread, after the first month request has been
        // issued. It is not repeated on later selections.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadWeather();
            }
        }).start();

    }

    /**
     * Month and year changes are registered but do nothing; data loads only on selection.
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
     * Updates the header from the selected date, then refreshes the panel. That refresh posts an
     * event and issues a new month request.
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
            case R.id.tv_month_day:
                showDatePicker(new DateDialogCallback() {

                    @Override
                    public void onDateDialogAction(java.util.Calendar date, Dialog dateDialog) {
                        // java.util.Calendar counts months from 0, so 1 is added; MONTH 11 becomes
                        // month 12.
                        int y = date.get(java.util.Calendar.YEAR);
                        int m = date.get(java.util.Calendar.MONTH) + 1;
                        int d = date.get(java.util.Calendar.DAY_OF_MONTH);
                        // The dialog is dismissed before the calendar scrolls to the chosen date.
                        dateDialog.dismiss();
                        calendarView.scrollToCalendar(y, m, d);
                    }
                });
                break;
            case R.id.fl_current:
                calendarView.scrollToCurrent();
                break;
            case R.id.weather_layout:
                // Opens BrowserActivity on a fixed weather page address.
                BrowserActivity.start(context, "https://apip.weatherdt.com/h5.html?id=YOUR_APP_ID");
                break;
        }
    }

}
