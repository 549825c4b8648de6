/*
 * Converts a Gregorian Calendar, optionally shifted by correctionDays, into a Hijri day, month
 * name, year and display label. It asks java.time's HijrahDate first and, only if that throws,
 * falls back to arithmetic over a 30-year cycle. Both paths fill the same three variables that the
 * formatting step reads. The weekday in the label comes from the caller's calendar, not the
 * shifted copy.
 */
package com.example.utils

import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.util.Calendar

object HijriCalendarHelper {

    data class HijriDate(
        val day: Int,
        val monthName: String,
        val year: Int,
        val fullString: String
    )

    private val HIJRI_MONTHS = arrayOf(
        "Muharram", "Safar", "Rabi'ul Awal", "Rabi'ul Akhir",
        "Jumadil Awal", "Jumadil Akhir", "Rajab", "Sya'ban",
        "Ramadhan", "Syawal", "Dzulqa'dah", "Dzulhijjah"
    )

    fun getHijriDate(calendar: Calendar, correctionDays: Int = 0): HijriDate {
        /**
         * Cloning keeps add() from moving the caller's calendar.
         */
        val corrCal = calendar.clone() as Calendar
        if (correctionDays != 0) {
            corrCal.add(Calendar.DAY_OF_MONTH, correctionDays)
        }
        val day = corrCal.get(Calendar.DAY_OF_MONTH)
        val month = corrCal.get(Calendar.MONTH) + 1
        val year = corrCal.get(Calendar.YEAR)

        /**
         * Starting values only; both the java.time path and the fallback assign all three before
         * they are read.
         */
        var hDay = 1
        var hMonth = 1
        var hYear = 1445
        var usedJavaTime = false

        // 1. Try to use the standard Java `HijrahDate`
        try {
            // HijrahDate.from throws for dates outside the range the Hijrah chronology covers,
            // which sends control to the fallback.
            val localDate = LocalDate.of(year, month, day)
            val hijrahDate = HijrahDate.from(localDate)
            hYear = hijrahDate.get(ChronoField.YEAR)
            hMonth = hijrahDate.get(ChronoField.MONTH_OF_YEAR)
            hDay = hijrahDate.get(ChronoField.DAY_OF_MONTH)
            usedJavaTime = true
        } catch (e: Throwable) {
            // Fallback to algorithmic conversion below if java.time fails
        }

        if (!usedJavaTime) {
            // 2. Algorithmic fallback mapping the Gregorian date to Hijri via the Julian day number
            var yForJd = year
            var mForJd = month
            // January and February count as months 13 and 14 of the previous year, as the Julian
            // day formula requires.
            if (mForJd <= 2) {
                yForJd -= 1
                mForJd += 12
            }
            val a = Math.floor(yForJd / 100.0).toInt()
            val b = 2 - a + Math.floor(a / 4.0).toInt()
            // This is the integer Julian day formula with the Gregorian correction b, and its
            // offsets make l = 0 fall on day 1 of month 1 of year 1 in the cycle arithmetic below.
            val l = Math.floor(365.25 * (yForJd + 4716)).toInt() +
                    Math.floor(30.6001 * (mForJd + 1)).toInt() +
                    day + b - 1524 - 1948440 // 1948440 is JulianDate mapping constant

            // 10631 is the sum of cycleYears (19 × 354 + 11 × 355), so cyc counts whole 30-year
            // cycles and rem is the day offset inside the current one.
            val cyc = Math.floor(l / 10631.0).toInt()
            val rem = l - cyc * 10631
            var fallbackYear = cyc * 30 + 1

            // Subtract the days of each year in the 30-year cycle
            val cycleYears = intArrayOf(354, 355, 354, 354, 355, 354, 355, 354, 354, 355, 354, 354, 355, 354, 354, 355, 354, 355, 354, 354, 355, 354, 354, 355, 354, 355, 354, 354, 355, 354)
            var remaining = rem
            // Because rem is below 10631, the loop always breaks inside the cycle and leaves
            // remaining as the 0-based day of the year.
            for (y in 0 until 30) {
                val daysInYear = cycleYears[y]
                if (remaining >= daysInYear) {
                    remaining -= daysInYear
                    fallbackYear += 1
                } else {
                    break
                }
            }
            // Leap years add 1 day to month 12
            val leapYearsInCycle = listOf(2, 5, 7, 10, 13, 16, 18, 21, 24, 26, 29)
            // Positions are 1-based and match the 355-day entries of cycleYears; the 30th year
            // gives 0 and counts as common.
            val isLeapYear = (fallbackYear % 30) in leapYearsInCycle

            val monthLengths = if (isLeapYear) intArrayOf(30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 30)
            else intArrayOf(30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29)

            var fallbackMonth = 1
            // Example: remaining 59 becomes 60, and taking away 30 and then 29 leaves 1, which
            // gives day 1 of month 3.
            var remainingDays = remaining + 1
            for (m in 0 until 12) {
                val daysInMonth = monthLengths[m]
                if (remainingDays <= daysInMonth) {
                    fallbackMonth = m + 1
                    break
                } else {
                    remainingDays -= daysInMonth
                }
            }
            hDay = remainingDays
            hMonth = fallbackMonth
            hYear = fallbackYear
        }

        /**
         * coerceIn keeps the array index valid even if a conversion returns an unexpected month.
         */
        val boundedMonth = hMonth.coerceIn(1, 12)
        val monthName = HIJRI_MONTHS[boundedMonth - 1]

        // Format like "Ahad, 29 Rabi'ul Awal 1447 H" with the day name
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val arabicDay = when (dayOfWeek) {
            Calendar.SUNDAY -> "Ahad"
            Calendar.MONDAY -> "Itsnain"
            Calendar.TUESDAY -> "Tsulatsa"
            Calendar.WEDNESDAY -> "Arbi'a"
            Calendar.THURSDAY -> "Khamis"
            Calendar.FRIDAY -> "Jumu'ah"
            Calendar.SATURDAY -> "Sabt"
            else -> ""
        }

        val prefix = if (arabicDay.isNotEmpty()) "$arabicDay, " else ""
        val fullString = "$prefix$hDay $monthName $hYear H"

        return HijriDate(hDay, monthName, hYear, fullString)
    }
}
