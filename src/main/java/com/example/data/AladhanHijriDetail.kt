/*
 * Moshi model of the hijri object: string day and year, nested month, all nullable.
 */
package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AladhanHijriDetail(
    @Json(name = "day") val day: String?,
    @Json(name = "month") val month: AladhanHijriMonth?,
    @Json(name = "year") val year: String?
)
