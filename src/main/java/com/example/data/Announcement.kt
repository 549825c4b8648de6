/*
 * Room row for table announcements; an id of 0 lets Room generate the key on insert.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "announcements")
data class Announcement(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val text: String,
    val priority: Int = 1
)
