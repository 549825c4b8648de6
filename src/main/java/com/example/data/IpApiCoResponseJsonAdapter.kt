/*
 * Converts an IpApiCoResponse to and from a JSON object keyed latitude, longitude, city, timezone
 * and country_code, fetching one nullable Double adapter and one nullable String adapter from
 * Moshi at construction. Reading assigns each recognised key by its options index, skips the rest,
 * and leaves missing keys null; writing emits all five keys in a fixed order.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class IpApiCoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<IpApiCoResponse>() {
    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("IpApiCoResponse").append(')') }

    /**
     * The when in fromJson relies on this order, from latitude at 0 to country_code at 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude", "city",
        "timezone", "country_code")

    /**
     * Serves both coordinates; the boxed Double lets either one be null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    /**
     * Serves city, timezone and countryCode.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "city")

    public override fun fromJson(reader: JsonReader): IpApiCoResponse {
        var latitude: Double? = null
        var longitude: Double? = null
        var city: String? = null
        var timezone: String? = null
        var countryCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: "country_code" yields 4 and fills countryCode; an unlisted key yields -1
            // and is skipped.
            when (reader.selectName(options)) {
                0 -> latitude = nullableDoubleAdapter.fromJson(reader)
                1 -> longitude = nullableDoubleAdapter.fromJson(reader)
                2 -> city = nullableStringAdapter.fromJson(reader)
                3 -> timezone = nullableStringAdapter.fromJson(reader)
                4 -> countryCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key seen twice keeps its last value.
        return IpApiCoResponse(
            latitude = latitude,
            longitude = longitude,
            city = city,
            timezone = timezone,
            countryCode = countryCode
        )
    }

    public override fun toJson(writer: JsonWriter, value_: IpApiCoResponse?) {
        if (value_ == null) {
            // A null response is rejected outright; wrapping the adapter with nullSafe lets null
            // be written as JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value_.timezone)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.endObject()
    }
}
