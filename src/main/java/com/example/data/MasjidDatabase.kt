package com.example.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [MasjidSetting::class, Announcement::class],
    version = 3,
    exportSchema = false
)
abstract class MasjidDatabase : RoomDatabase() {
    abstract fun masjidDao(): MasjidDao

    companion object {
        @Volatile
        private var INSTANCE: MasjidDatabase? = null

        fun getDatabase(context: Context): MasjidDatabase {
            // Double-checked locking: the volatile read skips the lock once built, and the second
            // check inside the lock keeps two first callers from each building one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // The application context keeps the singleton from holding an activity alive.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    MasjidDatabase::class.java,
                    "masjid_tv_database"
                )
                .fallbackToDestructiveMigration() // Reset the database when the schema version changes
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
