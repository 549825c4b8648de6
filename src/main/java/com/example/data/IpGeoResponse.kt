/*
 * Holds the fields of an IP geolocation JSON reply. Every field is nullable, so a key missing from
 * the reply simply stays null.
 */
package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IpGeoResponse(
    @param:Json(name = "status") val status: String?,
    @param:Json(name = "lat") val lat: Double?,
    @param:Json(name = "lon") val lon: Double?,
    @param:Json(name = "city") val city: String?,
    @param:Json(name = "timezone") val timezone: String?,
    @param:Json(name = "countryCode") val countryCode: String?
)
