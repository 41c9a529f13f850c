/*
 * Top-level helpers that find or create a calendar, add a timed event with one alert reminder, and
 * look up or delete events by title. Every write first gets a calendar id from calendarId. That
 * function creates a local calendar account only when the provider lists no calendar at all.
 * Lookups go through countEvents, which turns any failure or missing cursor into zero. Without
 * calendar permission, provider calls throw; only hasCalendarPermission and countEvents catch
 * that.
 */
package com.garrilix.walk.utils.calendarutil

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.widget.Toast
import java.util.TimeZone

// 日历提醒：通过系统日历 ContentProvider 读写本应用的提醒事件。

private const val ACCOUNT_NAME = "walk_reminder"

/**
 * Returns the id of the first calendar the provider lists, whatever account it belongs to. If
 * there is none, it inserts a local calendar and returns the new id, or -1 when the insert gives
 * no URI.
 */
private fun calendarId(context: Context): Long {
    val cr = context.contentResolver
    cr.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), null, null, null)?.use { if (it.moveToFirst()) return it.getLong(0) }
    // Creating a calendar is only allowed as a sync adapter, so the URI carries the caller flag
    // together with the local account name and type.
    val uri = Calendars.CONTENT_URI.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
        .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build()
    val values = ContentValues().apply {
        put(Calendars.NAME, ACCOUNT_NAME)
        put(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
        put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        put(Calendars.CALENDAR_DISPLAY_NAME, "签到提醒")
        put(Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
        put(Calendars.VISIBLE, 1)
        put(Calendars.SYNC_EVENTS, 1)
        put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
        put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
    }
    return cr.insert(uri, values)?.let { ContentUris.parseId(it) } ?: -1
}

/**
 * The ? placeholders in selection are filled from args in order. A thrown query and a null cursor
 * both count as zero.
 */
private fun countEvents(context: Context, selection: String, args: Array<String>): Int = runCatching {
    context.contentResolver.query(Events.CONTENT_URI, arrayOf(Events._ID), selection, args, null)?.use { it.count }
}.getOrNull() ?: 0

/**
 * True when a calendar id can be found or created; any exception reads as false. A call can insert
 * a calendar as a side effect.
 */
fun hasCalendarPermission(context: Context): Boolean = runCatching { calendarId(context) >= 0 }.getOrDefault(false)

fun addCalendarEvent(context: Context, title: String, description: String, startMillis: Long, reminderMinutes: Int): Boolean {
    val id = calendarId(context)
    // -1 means no calendar could be found or made, so nothing is written.
    if (id < 0) return false
    val event = ContentValues().apply {
        put(Events.CALENDAR_ID, id)
        put(Events.TITLE, title)
        put(Events.DESCRIPTION, description)
        put(Events.DTSTART, startMillis)
        // Every event lasts ten minutes: 600,000 ms is added to the start.
        put(Events.DTEND, startMillis + 10 * 60 * 1000)
        put(Events.HAS_ALARM, 1)
        put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
    }
    // A null URI means the event was not stored, so no reminder is added.
    val uri = context.contentResolver.insert(Events.CONTENT_URI, event) ?: return false
    val reminder = ContentValues().apply {
        // The reminder points at the new event's id, parsed from the returned URI. MINUTES is
        // counted back from the event's start.
        put(Reminders.EVENT_ID, ContentUris.parseId(uri))
        put(Reminders.MINUTES, reminderMinutes)
        put(Reminders.METHOD, Reminders.METHOD_ALERT)
    }
    // Returns true only if both inserts worked. A failed reminder insert still leaves the event in
    // place.
    return context.contentResolver.insert(Reminders.CONTENT_URI, reminder) != null
}

/**
 * Deletes every event with exactly this title, in any calendar.
 */
fun removeCalendarEvent(context: Context, title: String) {
    context.contentResolver.delete(Events.CONTENT_URI, "${Events.TITLE}=?", arrayOf(title))
}

fun hasCalendarEvent(context: Context, title: String) = countEvents(context, "${Events.TITLE}=?", arrayOf(title)) > 0

/**
 * Matches only events whose title and description are both equal to the given ones.
 */
fun hasReminderEvent(context: Context, title: String, description: String) =
    countEvents(context, "${Events.TITLE}=? AND ${Events.DESCRIPTION}=?", arrayOf(title, description)) > 0

fun showToast(context: Context, msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
