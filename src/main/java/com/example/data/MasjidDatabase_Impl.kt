package com.example.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.Lazy
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length")
@Generated(value = ["androidx.room.RoomProcessor"])
class MasjidDatabase_Impl : MasjidDatabase() {
  private val _masjidDao: Lazy<MasjidDao> = lazy {
    MasjidDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "2ef958b30e5d3beffb93039c659ef18b", "99af8137d4a8ee45184db12e9841b5e9") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `masjid_settings` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `cityName` TEXT NOT NULL, `timezoneOffset` REAL NOT NULL, `useIpGeo` INTEGER NOT NULL, `showMarquee` INTEGER NOT NULL, `marqueeText` TEXT NOT NULL, `showPlayer` INTEGER NOT NULL, `mediaTransitionSeconds` INTEGER NOT NULL, `orientationLock` TEXT NOT NULL, `darkTheme` INTEGER NOT NULL, `hijriCorrection` INTEGER NOT NULL, `iqamahDurationMinutes` INTEGER NOT NULL, `iqamahSubuh` INTEGER NOT NULL, `iqamahDzuhur` INTEGER NOT NULL, `iqamahAshar` INTEGER NOT NULL, `iqamahMaghrib` INTEGER NOT NULL, `iqamahIsya` INTEGER NOT NULL, `mediaSourceType` TEXT NOT NULL, `mediaDirectoryPath` TEXT NOT NULL, `googleDriveFolderUrl` TEXT NOT NULL, `googleDriveApiKey` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `announcements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `priority` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ef958b30e5d3beffb93039c659ef18b')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `masjid_settings`")
        connection.execSQL("DROP TABLE IF EXISTS `announcements`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsMasjidSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMasjidSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("cityName", TableInfo.Column("cityName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("timezoneOffset", TableInfo.Column("timezoneOffset", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("useIpGeo", TableInfo.Column("useIpGeo", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("showMarquee", TableInfo.Column("showMarquee", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("marqueeText", TableInfo.Column("marqueeText", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("showPlayer", TableInfo.Column("showPlayer", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("mediaTransitionSeconds", TableInfo.Column("mediaTransitionSeconds",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("orientationLock", TableInfo.Column("orientationLock", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("darkTheme", TableInfo.Column("darkTheme", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("hijriCorrection", TableInfo.Column("hijriCorrection", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("iqamahDurationMinutes", TableInfo.Column("iqamahDurationMinutes",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("iqamahSubuh", TableInfo.Column("iqamahSubuh", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("iqamahDzuhur", TableInfo.Column("iqamahDzuhur", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("iqamahAshar", TableInfo.Column("iqamahAshar", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("iqamahMaghrib", TableInfo.Column("iqamahMaghrib", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("iqamahIsya", TableInfo.Column("iqamahIsya", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("mediaSourceType", TableInfo.Column("mediaSourceType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("mediaDirectoryPath", TableInfo.Column("mediaDirectoryPath", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("googleDriveFolderUrl", TableInfo.Column("googleDriveFolderUrl",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMasjidSettings.put("googleDriveApiKey", TableInfo.Column("googleDriveApiKey", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMasjidSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMasjidSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMasjidSettings: TableInfo = TableInfo("masjid_settings", _columnsMasjidSettings,
            _foreignKeysMasjidSettings, _indicesMasjidSettings)
        val _existingMasjidSettings: TableInfo = read(connection, "masjid_settings")
        if (!_infoMasjidSettings.equals(_existingMasjidSettings)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |masjid_settings(com.example.data.MasjidSetting).
               | Expected:
              |""".trimMargin() + _infoMasjidSettings + """
              |
              | Found:
              |""".trimMargin() + _existingMasjidSettings)
        }
        val _columnsAnnouncements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAnnouncements.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnnouncements.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnnouncements.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAnnouncements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnnouncements: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAnnouncements: TableInfo = TableInfo("announcements", _columnsAnnouncements,
            _foreignKeysAnnouncements, _indicesAnnouncements)
        val _existingAnnouncements: TableInfo = read(connection, "announcements")
        if (!_infoAnnouncements.equals(_existingAnnouncements)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |announcements(com.example.data.Announcement).
               | Expected:
              |""".trimMargin() + _infoAnnouncements + """
              |
              | Found:
              |""".trimMargin() + _existingAnnouncements)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "masjid_settings",
        "announcements")
  }

  public override fun clearAllTables() {
    super.performClear(false, "masjid_settings", "announcements")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(MasjidDao::class, MasjidDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun masjidDao(): MasjidDao = _masjidDao.value
}
