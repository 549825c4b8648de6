/*
 * Holds a file's id, name and MIME type, which defaults to empty.
 */
package com.example.utils

data class DriveFileItem(
    val id: String,
    val name: String,
    val mimeType: String = ""
)
