package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No adapter is generated for this class: Moshi's KotlinJsonAdapterFactory reads it by
 * reflection. Every field is nullable, so absent keys parse as null instead of failing.
 */
@JsonClass(generateAdapter = true)
data class OpenWeatherResponse(
    @Json(name = "coord") val coord: OwmCoordinates?,
    @Json(name = "weather") val weather: List<OwmWeather>?,
    @Json(name = "main") val main: OwmMain?,
    @Json(name = "name") val name: String?,
)
