/*
 * Gives Room access to a single settings row kept at id 1 and to a list of announcements. Reads
 * come either as Flows, which emit again when the table changes, or as one-shot suspend calls.
 * Writes replace rows by primary key.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MasjidDao {
    // Settings operations
    @Query("SELECT * FROM masjid_settings WHERE id = 1")
    fun getSettingsFlow(): Flow<MasjidSetting?>

    /**
     * Same row as the Flow, read once.
     */
    @Query("SELECT * FROM masjid_settings WHERE id = 1")
    suspend fun getSettingsDirect(): MasjidSetting?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateSettings(setting: MasjidSetting)

    // Announcement operations
    @Query("SELECT * FROM announcements ORDER BY priority DESC, id DESC")
    fun getAnnouncementsFlow(): Flow<List<Announcement>>

    /**
     * An announcement whose id already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAnnouncement(announcement: Announcement)

    @Delete
    suspend fun deleteAnnouncement(announcement: Announcement)

    @Query("DELETE FROM announcements")
    suspend fun clearAnnouncements()
}
