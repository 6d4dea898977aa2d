/*
 * Callback receiving the date picked in a dialog along with that dialog.
 */
package com.mm.calendar;

import android.app.Dialog;

import java.util.Calendar;

public interface DateDialogCallback {
    void onDateDialogAction(Calendar calendar, Dialog dialog);
}
