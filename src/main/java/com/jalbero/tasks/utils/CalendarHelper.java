/*
 * Writes a repeating sign-in reminder into the system calendar through CalendarContract.
 * renewalCalendarEvent takes the first visible calendar from getCalendarId and deletes every event
 * with the same title. It then inserts one daily recurring event and attaches an alert reminder to
 * it. Any exception is logged and turned into false.
 */
package com.jalbero.tasks.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.jalbero.base.utils.LYLog;

import java.util.TimeZone;

/**
 * 系统日历提醒：写入每天重复的签到事件和提醒（需要日历读写权限）
 */
public class CalendarHelper {

    public static final String TAG = "CalendarHelper";

    /**
     * 删除同标题的旧事件，再写入从 now + startOffset 开始、每天一次共 days 天的事件，提前 reminder 毫秒提醒
     *
     * @return 事件和提醒都写入成功时为 true
     */
    public static boolean renewalCalendarEvent(Context context, int days, String title, String desc, long startOffset, long reminder) {
        try {
            long calendarId = getCalendarId(context);
            // -1 means there is no visible calendar or the query failed; in that case nothing is
            // deleted or written.
            if (calendarId < 0) {
                return false;
            }
            // Deleting by exact title first keeps repeated calls from stacking duplicate series.
            // The selection has no calendar filter, so any event in any calendar with the same
            // title is removed.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=?", new String[]{title});

            // startOffset is in milliseconds from now; for example, 3600000 starts the first
            // occurrence one hour ahead.
            long start = System.currentTimeMillis() + startOffset;
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, desc);
            event.put(CalendarContract.Events.DTSTART, start);
            // PT1H is a one-hour duration; recurring events take DURATION rather than DTEND.
            event.put(CalendarContract.Events.DURATION, "PT1H");
            // days 7 gives FREQ=DAILY;COUNT=7, which is seven occurrences starting at start.
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + days);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }

            ContentValues remind = new ContentValues();
            remind.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // Reminders take whole minutes, so the long division truncates: 900000 ms gives 15,
            // and 90000 ms gives 1.
            remind.put(CalendarContract.Reminders.MINUTES, reminder / 60000);
            remind.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If this insert fails, the event has already been written without a reminder, and the
            // method returns false.
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, remind) != null;
        } catch (Exception e) {
            LYLog.e(TAG, "renewalCalendarEvent: " + e);
            return false;
        }
    }

    // 第一个可见的日历账户，没有时返回 -1
    private static long getCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.VISIBLE + "=?", new String[]{"1"}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // The finally block closes the cursor whether or not a row was found.
            cursor.close();
        }
    }
}
