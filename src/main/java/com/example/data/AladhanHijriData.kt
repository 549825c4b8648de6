/*
 * Moshi model for the response data object, holding only a nullable hijri field.
 */
package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AladhanHijriData(
    @Json(name = "hijri") val hijri: AladhanHijriDetail?
)
