/*
 * Location lookup result with coordinates, city, timezone and country code; every field is
 * nullable, so a reply missing any key still parses.
 */
package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IpApiCoResponse(
    @Json(name = "latitude") val latitude: Double?,
    @Json(name = "longitude") val longitude: Double?,
    @Json(name = "city") val city: String?,
    @Json(name = "timezone") val timezone: String?,
    @Json(name = "country_code") val countryCode: String?
)
