/*
 * Converts a CurrentWeather reading to and from a JSON object with five keys, using one nullable
 * adapter per value type obtained from Moshi at construction. fromJson walks the object, maps each
 * recognised key to a local variable by its options index, skips unknown keys and builds the
 * result, so missing keys come out null. toJson writes all five keys in the same fixed order under
 * their snake_case names.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CurrentWeatherJsonAdapter(moshi: Moshi) : JsonAdapter<CurrentWeather>() {
    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("CurrentWeather").append(')') }

    /**
     * Indices 0 to 4 here drive the when in fromJson, so the order of these names and of those
     * branches must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "temperature_2m",
        "relative_humidity_2m", "weather_code", "is_day")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "time")

    /**
     * Shared by temperature and humidity, since both are Doubles.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "temperature")

    /**
     * Shared by weatherCode and isDay; isDay stays a plain Int rather than a Boolean.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "weatherCode")

    public override fun fromJson(reader: JsonReader): CurrentWeather {
        var time: String? = null
        var temperature: Double? = null
        var humidity: Double? = null
        var weatherCode: Int? = null
        var isDay: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: "weather_code" yields 3, so its value goes to weatherCode; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> time = nullableStringAdapter.fromJson(reader)
                1 -> temperature = nullableDoubleAdapter.fromJson(reader)
                2 -> humidity = nullableDoubleAdapter.fromJson(reader)
                3 -> weatherCode = nullableIntAdapter.fromJson(reader)
                4 -> isDay = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the value together with any nested content.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CurrentWeather(
            time = time,
            temperature = temperature,
            humidity = humidity,
            weatherCode = weatherCode,
            isDay = isDay
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CurrentWeather?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        nullableStringAdapter.toJson(writer, value_.time)
        writer.name("temperature_2m")
        nullableDoubleAdapter.toJson(writer, value_.temperature)
        writer.name("relative_humidity_2m")
        nullableDoubleAdapter.toJson(writer, value_.humidity)
        writer.name("weather_code")
        nullableIntAdapter.toJson(writer, value_.weatherCode)
        writer.name("is_day")
        nullableIntAdapter.toJson(writer, value_.isDay)
        writer.endObject()
    }
}
