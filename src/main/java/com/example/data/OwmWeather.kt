package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One entry of the reply's "weather" list: the condition id (2xx to 6xx precipitation, 800 clear,
 * 80x clouds) and an icon name ending in "d" by day and "n" by night.
 */
@JsonClass(generateAdapter = true)
data class OwmWeather(
    @Json(name = "id") val id: Int?,
    @Json(name = "main") val main: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "icon") val icon: String?
)
