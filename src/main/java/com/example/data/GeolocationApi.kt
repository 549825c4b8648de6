/*
 * Retrofit calls for IP-based geolocation from two services; @Url lets a caller replace either
 * default address.
 */
package com.example.data

import retrofit2.http.GET
import retrofit2.http.Url

interface GeolocationApi {
    @GET
    suspend fun getIpGeoFromIpApi(@Url url: String = "https://ip-api.com/json/"): IpGeoResponse

    @GET
    suspend fun getIpGeoFromIpApiCo(@Url url: String = "https://ipapi.co/json/"): IpApiCoResponse
}
