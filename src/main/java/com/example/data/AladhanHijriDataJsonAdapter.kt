/*
 * Moshi adapter that reads and writes AladhanHijriData as a JSON object with a single hijri key.
 * fromJson walks the object's names, hands the hijri value to a Moshi-resolved AladhanHijriDetail
 * adapter and skips any other key. toJson writes the hijri field through that same nested adapter
 * and rejects a null top-level value.
 */
package com.example.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AladhanHijriDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AladhanHijriData>() {
    /**
     * selectName returns 0 for hijri and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hijri")

    private val nullableAladhanHijriDetailAdapter: JsonAdapter<AladhanHijriDetail?> =
            moshi.adapter(AladhanHijriDetail::class.java, emptySet(), "hijri")

    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter("). append("AladhanHijriData"). append(')') }

    public override fun fromJson(reader: JsonReader): AladhanHijriData {
        // A missing hijri key leaves this null, and a repeated key keeps the last value read.
        var hijri: AladhanHijriDetail? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
              hijri = nullableAladhanHijriDetailAdapter.fromJson(reader)
            }
            -1 -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        return AladhanHijriData(
            hijri = hijri,
        )
    }

    /**
     * A null value throws; callers writing nullable values must wrap the adapter with nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value_: AladhanHijriData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hijri")
        nullableAladhanHijriDetailAdapter.toJson(writer, value_.hijri)
        writer.endObject()
    }
}
