/*
 * Moshi adapter converting AladhanHijriMonth to and from a JSON object with number, en and ar
 * keys. fromJson collects each known key into a local that stays null when absent, skips
 * everything else and constructs the month after endObject. toJson writes the three fields in a
 * fixed order.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AladhanHijriMonthJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AladhanHijriMonth>() {
    /**
     * Indices 0, 1 and 2 map to number, en and ar; -1 means an unrecognized name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("number", "en", "ar")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null maps to a null number.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "number")

    /**
     * Shared by en and ar.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "en")

    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter("). append("AladhanHijriMonth"). append(')') }

    public override fun fromJson(reader: JsonReader): AladhanHijriMonth {
        var number: Int? = null
        var en: String? = null
        var ar: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            // A duplicate key overwrites the earlier value, so the last occurrence wins.
            0 -> {
              number = nullableIntAdapter.fromJson(reader)
            }
            1 -> {
              en = nullableStringAdapter.fromJson(reader)
            }
            2 -> {
              ar = nullableStringAdapter.fromJson(reader)
            }
            -1 -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        return AladhanHijriMonth(
            number = number,
            en = en,
            ar = ar,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AladhanHijriMonth?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        nullableIntAdapter.toJson(writer, value_.number)
        writer.name("en")
        nullableStringAdapter.toJson(writer, value_.en)
        writer.name("ar")
        nullableStringAdapter.toJson(writer, value_.ar)
        writer.endObject()
    }
}
