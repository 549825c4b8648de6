package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The reply's "main" object; with units=metric the temperature is in degrees Celsius.
 */
@JsonClass(generateAdapter = true)
data class OwmMain(
    @Json(name = "temp") val temp: Double?,
    @Json(name = "humidity") val humidity: Int?
)
