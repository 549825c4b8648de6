/*
 * Retrofit interface that GETs a Hijri date response for a given date path segment.
 */
package com.example.data

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AladhanHijriApi {
    /**
     * A null adjustment leaves the query parameter out.
     */
    @GET("v1/gToH/{date}")
    suspend fun getHijriDate(
        @Path("date") date: String,
        @Query("adjustment") adjustment: Int? = null
    ): AladhanHijriResponse
}
