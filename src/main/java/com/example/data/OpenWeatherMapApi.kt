/*
 * Declares a Retrofit suspend call that fetches current weather for a coordinate.
 */
package com.example.data

import retrofit2.http.GET
import retrofit2.http.Query

interface OpenWeatherMapApi {
    /**
     * The path is resolved against the Retrofit base URL. Units default to metric and lang to "id"
     * unless the caller passes other values.
     */
    @GET("data/2.5/weather")
    suspend fun getOwmWeather(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("appid") apiKey: String,
        @Query("units") units: String = "metric",
        @Query("lang") lang: String = "id"
    ): OpenWeatherResponse
}
