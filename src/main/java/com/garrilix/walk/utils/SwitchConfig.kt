/*
 * Stores the sign-in reminder switch in SpHelper. When the switch is turned on and calendar
 * permission is granted, it writes a repeating event with an alert into the device calendar.
 * isEnabled reads the same key back.
 */
package com.garrilix.walk.utils

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import unnamed.SpHelper
import java.util.Calendar
import java.util.TimeZone

/** The daily sign-in reminder switch; turned on, it puts a daily reminder in the calendar. */
class SwitchConfig {

    /**
     * The switch is stored first, so turning it off only clears the flag; no calendar event is
     * removed.
     */
    fun save(requestCode: Int, activity: Activity, enabled: Boolean) {
        SpHelper.put(KEY, enabled)
        if (!enabled) return
        val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // If either permission is not granted, both are requested under requestCode and nothing is
        // written. The stored flag keeps the given value.
        if (permissions.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
            return
        }
        // Tomorrow at 09:00 local time: on the 5th, the first event falls on the 6th at 09:00.
        val start = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
        }.timeInMillis
        // The event uses calendar id 1, lasts ten minutes and repeats every day in the device's
        // time zone.
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, 1)
            put(CalendarContract.Events.TITLE, "签到提醒：今日签到领金币")
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DURATION, "PT10M")
            put(CalendarContract.Events.RRULE, "FREQ=DAILY")
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // A failed insert returns null and ends here with no reminder. Otherwise the URI's last
        // segment is the new event's id.
        val uri = activity.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return
        activity.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, uri.lastPathSegment!!.toLong())
            // Zero minutes, so the alert fires at the event's start.
            put(CalendarContract.Reminders.MINUTES, 0)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        })
    }

    companion object {
        private const val KEY = "KEY_SIGN_IN_REMINDER"

        fun isEnabled(context: Context) = SpHelper.get(KEY, false)
    }
}
