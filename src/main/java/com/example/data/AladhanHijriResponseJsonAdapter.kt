/*
 * Converts AladhanHijriResponse to and from a JSON object keyed code, status and data, delegating
 * each value to a nullable adapter fetched from Moshi at construction. Reading maps keys to fields
 * by index through an options table, skips unknown keys, and leaves absent ones null. Writing
 * always emits all three keys in the same fixed order.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AladhanHijriResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AladhanHijriResponse>() {
    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("AladhanHijriResponse").append(')') }

    /**
     * Index order must match the branches in fromJson: code is 0, status 1, data 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "status", "data")

    /**
     * javaObjectType selects the boxed Integer adapter so code can come back null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "status")

    private val nullableAladhanHijriDataAdapter: JsonAdapter<AladhanHijriData?> =
        moshi.adapter(AladhanHijriData::class.java, emptySet(), "data")

    public override fun fromJson(reader: JsonReader): AladhanHijriResponse {
        var code: Int? = null
        var status: String? = null
        var data: AladhanHijriData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: "status" yields 1 and an unknown key yields -1; a key seen twice overwrites
            // its earlier value.
            when (reader.selectName(options)) {
                0 -> code = nullableIntAdapter.fromJson(reader)
                1 -> status = nullableStringAdapter.fromJson(reader)
                2 -> data = nullableAladhanHijriDataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AladhanHijriResponse(
            code = code,
            status = status,
            data = data
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AladhanHijriResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("data")
        nullableAladhanHijriDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
