/*
 * Converts IpGeoResponse to and from JSON with Moshi. Reading walks the object key by key, matches
 * each name against a fixed option list, and hands the value to a shared nullable String or Double
 * adapter. Writing emits all six names in a fixed order.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class IpGeoResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IpGeoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "lat", "lon", "city",
      "timezone", "countryCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  /**
   * javaObjectType asks for the boxed Double, so a JSON null maps to null. The "lat" name only
   * appears in error messages.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "lat")

  /**
   * The capacity of 35 fits the text exactly: 21 characters of prefix, 13 for the type name and 1
   * for the bracket.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("IpGeoResponse").append(')') }

  public override fun fromJson(reader: JsonReader): IpGeoResponse {
    var status: String? = null
    var lat: Double? = null
    var lon: Double? = null
    var city: String? = null
    var timezone: String? = null
    var countryCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, so 0 is status and 5 is countryCode. A
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> status = nullableStringAdapter.fromJson(reader)
        1 -> lat = nullableDoubleAdapter.fromJson(reader)
        2 -> lon = nullableDoubleAdapter.fromJson(reader)
        3 -> city = nullableStringAdapter.fromJson(reader)
        4 -> timezone = nullableStringAdapter.fromJson(reader)
        5 -> countryCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appear leave their fields null, so an empty object yields an IpGeoResponse
    // of all nulls.
    return IpGeoResponse(
        status = status,
        lat = lat,
        lon = lon,
        city = city,
        timezone = timezone,
        countryCode = countryCode,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: IpGeoResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("lat")
    nullableDoubleAdapter.toJson(writer, value_.lat)
    writer.name("lon")
    nullableDoubleAdapter.toJson(writer, value_.lon)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("timezone")
    nullableStringAdapter.toJson(writer, value_.timezone)
    writer.name("countryCode")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.endObject()
  }
}
