/*
 * Moshi adapter converting AladhanHijriDetail to and from a JSON object with day, month and year
 * keys. fromJson starts every field at null, fills each one whose key appears, discards unknown
 * keys and builds the data class once the object closes. The nested month object is parsed and
 * written by a Moshi-resolved AladhanHijriMonth adapter.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AladhanHijriDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AladhanHijriDetail>() {
    /**
     * selectName returns 0, 1 or 2 for day, month and year in that order, and -1 for any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("day", "month", "year")

    /**
     * One nullable String adapter serves both day and year.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "day")

    private val nullableAladhanHijriMonthAdapter: JsonAdapter<AladhanHijriMonth?> =
            moshi.adapter(AladhanHijriMonth::class.java, emptySet(), "month")

    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter("). append("AladhanHijriDetail"). append(')') }

    public override fun fromJson(reader: JsonReader): AladhanHijriDetail {
        var day: String? = null
        var month: AladhanHijriMonth? = null
        var year: String? = null
        reader.beginObject()
        // Example: {"day":"14","extra":1,"year":"1445"} sets day and year, skips extra and leaves
        // month null.
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
              day = nullableStringAdapter.fromJson(reader)
            }
            1 -> {
              month = nullableAladhanHijriMonthAdapter.fromJson(reader)
            }
            2 -> {
              year = nullableStringAdapter.fromJson(reader)
            }
            -1 -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        return AladhanHijriDetail(
            day = day,
            month = month,
            year = year,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AladhanHijriDetail?) {
        // A null top-level value throws; wrapping with nullSafe is needed to write nullable
        // values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("day")
        nullableStringAdapter.toJson(writer, value_.day)
        writer.name("month")
        nullableAladhanHijriMonthAdapter.toJson(writer, value_.month)
        writer.name("year")
        nullableStringAdapter.toJson(writer, value_.year)
        writer.endObject()
    }
}
