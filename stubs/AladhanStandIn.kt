// Stand-in for Aladhan's Gregorian-to-Hijri conversion (GET api.aladhan.com/v1/gToH/{dd-MM-yyyy}?adjustment=N):
// the Hijri date of that day shifted by N days (java.time's HijrahDate), in the shape of
// AladhanHijriResponse. A date it can't read gives 400.
package stubs

import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.time.temporal.ChronoField

object AladhanStandIn {
    private val english = listOf(
        "Muharram", "Safar", "Rabi al-awwal", "Rabi al-thani", "Jumada al-ula", "Jumada al-akhirah",
        "Rajab", "Shaban", "Ramadan", "Shawwal", "Dhu al-Qadah", "Dhu al-Hijjah"
    )
    private val arabic = listOf(
        "مُحَرَّم", "صَفَر", "رَبيع الأوَّل", "رَبيع الثاني", "جُمادى الأولى", "جُمادى الآخرة",
        "رَجَب", "شَعْبان", "رَمَضان", "شَوّال", "ذوالقعدة", "ذوالحجة"
    )
    private val format = DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT)

    fun answer(path: String, query: Map<String, String>): Reply {
        if (!path.startsWith("/v1/gToH/")) return Reply(404, mapOf("code" to 404, "status" to "NOT_FOUND", "data" to "Not found"))
        val day = runCatching { LocalDate.parse(path.removePrefix("/v1/gToH/"), format) }.getOrNull()
            ?: return Reply(400, mapOf("code" to 400, "status" to "BAD_REQUEST", "data" to "Invalid date or unable to convert it"))
        val hijri = HijrahDate.from(day.plusDays(query["adjustment"]?.toLongOrNull() ?: 0))
        val month = hijri.get(ChronoField.MONTH_OF_YEAR)
        // Only the day, month and year are given under data.hijri. Aladhan's own reply also
        // carries the Gregorian date and the Hijri weekday, designation and holidays, which are
        // absent here.
        return Reply(
            200,
            mapOf(
                "code" to 200,
                "status" to "OK",
                "data" to mapOf(
                    "hijri" to mapOf(
                        "day" to "%02d".format(hijri.get(ChronoField.DAY_OF_MONTH)),
                        "month" to mapOf("number" to month, "en" to english[month - 1], "ar" to arabic[month - 1]),
                        "year" to hijri.get(ChronoField.YEAR).toString()
                    )
                )
            )
        )
    }
}
