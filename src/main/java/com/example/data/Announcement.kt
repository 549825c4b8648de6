package com.example.data

/**
 * Defaults let an announcement be built from text alone, with id 0 and priority 1.
 */
data class Announcement(
    val id: Int = 0,
    val text: String,
    val priority: Int = 1
)
