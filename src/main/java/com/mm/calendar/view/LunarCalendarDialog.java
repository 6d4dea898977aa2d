/*
 * A bottom-anchored dialog holding a GregorianLunarCalendarView. It has two tabs that switch
 * between Gregorian and lunar display and a finish button that passes the selected Calendar to the
 * callback. Views are looked up in onCreate, so reset and onClick need the dialog to have been
 * created first. Finishing does not dismiss the dialog. The callback receives the dialog and
 * decides what happens next.
 */
package com.mm.calendar.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

import com.ivali.calendar.R;
import com.mm.calendar.DateDialogCallback;

import java.util.Calendar;

public class LunarCalendarDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private GregorianLunarCalendarView calendarView;
    private DateDialogCallback listener;
    private TextView finishButton;

    public LunarCalendarDialog(Context context, DateDialogCallback listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
    }


    private int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    private int dpToPx(Context ctx, float dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For 3dp at density 1.33, 3.99
        // + 0.5 gives 4 rather than 3.
        return (int) (dp * scale + 0.5f);
    }

    private void showSolar(){
        calendarView.toGregorianMode();
    }
    private void showLunar(){
        calendarView.toLunarMode();
    }


    private void setupWindow() {
        Window win = getWindow();
        // Clearing the decor padding lets the content fill the full width set below.
        win.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = getScreenWidth(getContext());
        // The width is the screen width, capped at 480dp. A 1080px screen at density 3 keeps 1080,
        // while a 2560px screen at density 2 is capped at 960.
        if (lp.width > dpToPx(getContext(), 480)) {
            lp.width = dpToPx(getContext(), 480);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    public void reset()
    {
        // Calls the calendar view's own init and needs onCreate to have run, because calendarView
        // is only assigned there.
        calendarView.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_glc);
        // Runs after setContentView so that getWindow returns the window that holds the inflated
        // layout.
        this.setupWindow();
        this.calendarView = findViewById(R.id.calendar_view);
        this.finishButton = findViewById(R.id.tv_finish);
        this.finishButton.setOnClickListener(this);
        findViewById(R.id.un_lunar).setOnClickListener(this);
        findViewById(R.id.lunar).setOnClickListener(this);
        unLunarIndicator = findViewById(R.id.un_lunar_indication);
        lunarIndicator = findViewById(R.id.lunar_indication);
    }

    /**
     * These indicators mark the active tab. The click handlers show one and hide the other.
     */
    View unLunarIndicator;
    View lunarIndicator;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lunar:
            {
                showLunar();
                lunarIndicator.setVisibility(View.VISIBLE);
                unLunarIndicator.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.un_lunar:
            {
                showSolar();
                unLunarIndicator.setVisibility(View.VISIBLE);
                lunarIndicator.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.tv_finish:{
                // The date is read from the view's current selection at click time and passed
                // along with the dialog.
                Calendar date = this.calendarView.getCalendarData().getCalendar();
                listener.onDateDialogAction(date, this);
                break;
            }
            default:
                break;
        }

    }


}
