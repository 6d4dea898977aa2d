/*
 * A holder for one chosen Calendar day, posted as an EventBus message.
 */
package com.mm.calendar.event;

import com.haibin.calendarview.Calendar;

public class CalendarEvent {

   private Calendar calendar;

   public CalendarEvent(Calendar calendar) {
      this.calendar = calendar;
   }

   public Calendar getCalendar() {
      return calendar;
   }
}
