/*
 * One current-weather reading; @Json maps snake_case keys such as temperature_2m to properties,
 * and every field is nullable so a missing key still parses.
 */
package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentWeather(
    @Json(name = "time") val time: String?,
    @Json(name = "temperature_2m") val temperature: Double?,
    @Json(name = "relative_humidity_2m") val humidity: Double?,
    @Json(name = "weather_code") val weatherCode: Int?,
    @Json(name = "is_day") val isDay: Int?
)
