/*
 * Computes one day's prayer times for a latitude, a longitude and a fixed UTC offset. A Julian day
 * yields the equation of time and the solar declination, and these fix solar noon. hourAngle then
 * turns each target sun altitude into an offset before or after noon. Each time is shifted by the
 * safety margin and rounded to an HH:mm string, which is parsed back into epoch milliseconds.
 */
package com.example.utils

import java.util.Calendar
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan

object PrayerTimeCalculator {

    /**
     * Sun depression angles, in degrees below the horizon, for Fajr and Isha.
     */
    private const val FAJR_ANGLE = 20.0
    private const val ISHA_ANGLE = 18.0
    private const val SAFETY_OFFSET_MINUTES = 2

    /**
     * Each time is an HH:mm string or "--:--"; rawTimes is keyed by Indonesian prayer names and
     * holds 0 for "--:--".
     */
    data class PrayerSchedule(
        val fajr: String,
        val sunrise: String,
        val dhuhr: String,
        val asr: String,
        val maghrib: String,
        val isha: String,
        val rawTimes: Map<String, Long>
    )

    fun calculate(latitude: Double, longitude: Double, timezoneOffsetHours: Double, date: Calendar = Calendar.getInstance()): PrayerSchedule {
        val year = date.get(Calendar.YEAR)
        val month = date.get(Calendar.MONTH) + 1
        val day = date.get(Calendar.DAY_OF_MONTH)

        val jd = getJulianDate(year, month, day)
        /**
         * Days from the J2000.0 epoch; jd is taken at midnight, so n ends in .5.
         */
        val n = jd - 2451545.0

        // Equation of Time and Sun Declination calculation
        val g = 2.0 * PI * n / 365.25
        /**
         * eqT comes out in minutes and decl in radians, both from a Fourier series in the day
         * angle g.
         */
        val eqT = 229.18 * (0.000075 + 0.001868 * cos(g) - 0.032077 * sin(g) - 0.014615 * cos(2 * g) - 0.040849 * sin(2 * g))
        val decl = 0.006918 - 0.399912 * cos(g) + 0.070257 * sin(g) - 0.006758 * cos(2 * g) + 0.000907 * sin(2 * g) - 0.002697 * cos(3 * g) + 0.00148 * sin(3 * g)

        // Local Noon (Dhuhr) in hours
        val dhuhrHour = fixHour(12.0 + timezoneOffsetHours - longitude / 15.0 - eqT / 60.0)

        // Hour angles in hours
        val latRad = Math.toRadians(latitude)

        // Fajr hour
        val fajrHourAngle = hourAngle(-FAJR_ANGLE, latRad, decl) / 15.0
        /**
         * Morning events subtract their hour angle from noon and evening ones add it; for example,
         * with offset 7, longitude 106.8 and eqT 0, noon is 12 + 7 − 7.12 = 11.88 h.
         */
        val fajrHour = dhuhrHour - fajrHourAngle

        // Sunrise/Sunset hour (approx -0.8333 degrees)
        val sunriseHourAngle = hourAngle(-0.8333, latRad, decl) / 15.0
        val sunriseHour = dhuhrHour - sunriseHourAngle
        val maghribHour = dhuhrHour + sunriseHourAngle

        // Asr hour (shadow multiplier = 1.0)
        val shadowMultiplier = 1.0
        /**
         * This is the altitude at which a shadow equals the object's length plus its noon shadow;
         * when latitude equals declination it is atan(1) = 45°.
         */
        val asrShadowAngle = Math.toDegrees(atan(1.0 / (shadowMultiplier + tan(abs(latRad - decl)))))
        val asrHourAngle = hourAngle(asrShadowAngle, latRad, decl) / 15.0
        val asrHour = dhuhrHour + asrHourAngle

        // Isha hour
        val ishaHourAngle = hourAngle(-ISHA_ANGLE, latRad, decl) / 15.0
        val ishaHour = dhuhrHour + ishaHourAngle

        // Apply safety offset & conversions
        val safeFajr = formatWithSafety(fajrHour, SAFETY_OFFSET_MINUTES)
        /**
         * Sunrise moves earlier, while every other time moves later.
         */
        val safeSunrise = formatWithSafety(sunriseHour, -SAFETY_OFFSET_MINUTES)
        val safeDhuhr = formatWithSafety(dhuhrHour, SAFETY_OFFSET_MINUTES)
        val safeAsr = formatWithSafety(asrHour, SAFETY_OFFSET_MINUTES)
        val safeMaghrib = formatWithSafety(maghribHour, SAFETY_OFFSET_MINUTES)
        val safeIsha = formatWithSafety(ishaHour, SAFETY_OFFSET_MINUTES)

        // Convert safe times back to timestamps in milliseconds on the given date
        val rawTimes = mapOf(
            "Subuh" to getTimestamp(date, safeFajr),
            "Syuruq" to getTimestamp(date, safeSunrise),
            "Dzuhur" to getTimestamp(date, safeDhuhr),
            "Ashar" to getTimestamp(date, safeAsr),
            "Maghrib" to getTimestamp(date, safeMaghrib),
            "Isya" to getTimestamp(date, safeIsha)
        )

        return PrayerSchedule(safeFajr, safeSunrise, safeDhuhr, safeAsr, safeMaghrib, safeIsha, rawTimes)
    }

    private fun formatWithSafety(baseHour: Double, offsetMinutes: Int): String {
        if (baseHour.isNaN()) return "--:--"
        val h = fixHour(baseHour)
        // Example: 11.88 h gives 713 minutes, plus 2 makes 715, printed as 11:55; 23.99 h gives
        // 1441, which wraps to 00:01.
        val totalMinutes = (h * 60.0).roundToInt() + offsetMinutes

        val finalH = (totalMinutes / 60) % 24
        val finalM = totalMinutes % 60
        return String.format("%02d:%02d", finalH, finalM)
    }

    private fun getTimestamp(date: Calendar, timeStr: String): Long {
        // "--:--" maps to 0; otherwise the clone keeps the date and time zone of date, and only
        // the clock fields change.
        if (timeStr == "--:--") return 0L
        val parts = timeStr.split(":")
        val h = parts[0].toIntOrNull() ?: 0
        val m = parts[1].toIntOrNull() ?: 0
        val cal = date.clone() as Calendar
        cal.set(Calendar.HOUR_OF_DAY, h)
        cal.set(Calendar.MINUTE, m)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

    private fun hourAngle(altitudeDeg: Double, latitudeRad: Double, declinationRad: Double): Double {
        val altRad = Math.toRadians(altitudeDeg)
        val cosHour = (sin(altRad) - sin(latitudeRad) * sin(declinationRad)) / (cos(latitudeRad) * cos(declinationRad))
        return when {
            // If the sun never sinks to the target altitude the angle is 180 (12 h); if it never
            // reaches it the angle is 0 and the time falls at noon.
            cosHour < -1.0 -> 180.0
            cosHour > 1.0 -> 0.0
            else -> Math.toDegrees(acos(cosHour))
        }
    }

    private fun getJulianDate(year: Int, month: Int, day: Int): Double {
        val y = if (month <= 2) year - 1 else year
        val m = if (month <= 2) month + 12 else month
        val a = floor(y / 100.0)
        val b = 2.0 - a + floor(a / 4.0)

        // Example: 1 January 2000 becomes y 1999 and m 13, so a is 19 and b is −13, giving 2452653
        // + 428 + 1 − 13 − 1524.5 = 2451544.5.
        return floor(365.25 * (y + 4716)) + floor(30.6001 * (m + 1)) + day + b - 1524.5
    }

    private fun fixHour(hour: Double): Double {
        var h = hour
        // Wraps the value into [0, 24); NaN passes through because both comparisons are false.
        while (h >= 24.0) h -= 24.0
        while (h < 0.0) h += 24.0
        return h
    }
}
