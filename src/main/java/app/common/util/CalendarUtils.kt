/*
 * Calendar extensions that compare dates field by field, each read in its own calendar's time
 * zone, ignoring time of day.
 */
package app.common.util

import java.util.Calendar

fun Calendar.isSameDate(other: Calendar) = isSameMonth(other) && get(Calendar.DATE) == other.get(Calendar.DATE)

fun Calendar.isSameMonth(other: Calendar) = get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.MONTH) == other.get(Calendar.MONTH)

fun Calendar.isSameYear(other: Calendar) = get(Calendar.YEAR) == other.get(Calendar.YEAR)

fun Calendar.getDayOfMonth() = get(Calendar.DATE)
