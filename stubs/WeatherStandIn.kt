// Stand-in for OpenWeatherMap's current weather (GET api.openweathermap.org/data/2.5/weather?lat&lon&appid&units&lang):
// the conditions of the place in data/weather-places.csv nearest to lat/lon, day or night by that
// place's solar time, in the shape of OpenWeatherResponse. No appid gives 401.
package stubs

import java.io.File
import java.time.Instant
import java.time.ZoneOffset

/**
 * Serves current weather from the CSV; unlike OpenWeatherMap, it accepts any non-blank appid and
 * ignores units and lang, so temp is never converted and descriptions are never translated.
 */
object WeatherStandIn {
    private val conditions = mapOf("clear" to Triple(800, "Clear", "01"), "clouds" to Triple(803, "Clouds", "04"), "rain" to Triple(500, "Rain", "10"))

    fun answer(path: String, query: Map<String, String>): Reply {
        if (path != "/data/2.5/weather") return Reply(404, mapOf("cod" to 404, "message" to "Internal error"))
        if (query["appid"].isNullOrBlank()) return Reply(401, mapOf("cod" to 401, "message" to "Invalid API key"))
        val lat = query["lat"]?.toDoubleOrNull()
        val lon = query["lon"]?.toDoubleOrNull()
        if (lat == null || lon == null) return Reply(400, mapOf("cod" to "400", "message" to "wrong latitude or longitude"))
        val place = File(StandIns.dir, "data/weather-places.csv").readLines().filter { it.isNotBlank() && !it.startsWith("#") }
            .map { it.split(",") }
            .minBy { (it[1].toDouble() - lat) * (it[1].toDouble() - lat) + (it[2].toDouble() - lon) * (it[2].toDouble() - lon) }
        val (id, main, icon) = conditions.getValue(place[5])
        val utc = Instant.now().atOffset(ZoneOffset.UTC)
        val solarHour = (utc.hour + utc.minute / 60.0 + place[2].toDouble() / 15 + 24) % 24
        val dayOrNight = if (solarHour >= 6 && solarHour < 18) "d" else "n"
        return Reply(
            200,
            mapOf(
                "coord" to mapOf("lon" to place[2].toDouble(), "lat" to place[1].toDouble()),
                "weather" to listOf(mapOf("id" to id, "main" to main, "description" to place[6], "icon" to icon + dayOrNight)),
                "main" to mapOf("temp" to place[3].toDouble(), "humidity" to place[4].toInt()),
                "name" to place[0],
                "cod" to 200
            )
        )
    }
}
