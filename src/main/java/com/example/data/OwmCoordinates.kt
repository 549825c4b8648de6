package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The reply's "coord" object. Moshi's KotlinJsonAdapterFactory reads it by reflection, as no
 * adapter is generated for it.
 */
@JsonClass(generateAdapter = true)
data class OwmCoordinates(
    @Json(name = "lat") val lat: Double?,
    @Json(name = "lon") val lon: Double?
)
