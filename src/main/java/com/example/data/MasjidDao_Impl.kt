package com.example.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST"])
public class MasjidDao_Impl(
  __db: RoomDatabase,
) : MasjidDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfMasjidSetting: EntityInsertAdapter<MasjidSetting>

  private val __insertAdapterOfAnnouncement: EntityInsertAdapter<Announcement>

  private val __deleteAdapterOfAnnouncement: EntityDeleteOrUpdateAdapter<Announcement>
  init {
    this.__db = __db
    this.__insertAdapterOfMasjidSetting = object : EntityInsertAdapter<MasjidSetting>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `masjid_settings` (`id`,`latitude`,`longitude`,`cityName`,`timezoneOffset`,`useIpGeo`,`showMarquee`,`marqueeText`,`showPlayer`,`mediaTransitionSeconds`,`orientationLock`,`darkTheme`,`hijriCorrection`,`iqamahDurationMinutes`,`iqamahSubuh`,`iqamahDzuhur`,`iqamahAshar`,`iqamahMaghrib`,`iqamahIsya`,`mediaSourceType`,`mediaDirectoryPath`,`googleDriveFolderUrl`,`googleDriveApiKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, `entity`: MasjidSetting) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindDouble(2, entity.latitude)
        statement.bindDouble(3, entity.longitude)
        statement.bindText(4, entity.cityName)
        statement.bindDouble(5, entity.timezoneOffset)
        val _tmp: Int = if (entity.useIpGeo) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.showMarquee) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        statement.bindText(8, entity.marqueeText)
        val _tmp_2: Int = if (entity.showPlayer) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        statement.bindLong(10, entity.mediaTransitionSeconds.toLong())
        statement.bindText(11, entity.orientationLock)
        val _tmp_3: Int = if (entity.darkTheme) 1 else 0
        statement.bindLong(12, _tmp_3.toLong())
        statement.bindLong(13, entity.hijriCorrection.toLong())
        statement.bindLong(14, entity.iqamahDurationMinutes.toLong())
        statement.bindLong(15, entity.iqamahSubuh.toLong())
        statement.bindLong(16, entity.iqamahDzuhur.toLong())
        statement.bindLong(17, entity.iqamahAshar.toLong())
        statement.bindLong(18, entity.iqamahMaghrib.toLong())
        statement.bindLong(19, entity.iqamahIsya.toLong())
        statement.bindText(20, entity.mediaSourceType)
        statement.bindText(21, entity.mediaDirectoryPath)
        statement.bindText(22, entity.googleDriveFolderUrl)
        statement.bindText(23, entity.googleDriveApiKey)
      }
    }
    this.__insertAdapterOfAnnouncement = object : EntityInsertAdapter<Announcement>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `announcements` (`id`,`text`,`priority`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, `entity`: Announcement) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.text)
        statement.bindLong(3, entity.priority.toLong())
      }
    }
    this.__deleteAdapterOfAnnouncement = object : EntityDeleteOrUpdateAdapter<Announcement>() {
      protected override fun createQuery(): String = "DELETE FROM `announcements` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, `entity`: Announcement) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
  }

  public override suspend fun updateSettings(setting: MasjidSetting): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMasjidSetting.insert(_connection, setting)
  }

  public override suspend fun insertAnnouncement(announcement: Announcement): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAnnouncement.insert(_connection, announcement)
  }

  public override suspend fun deleteAnnouncement(announcement: Announcement): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfAnnouncement.handle(_connection, announcement)
  }

  public override fun getSettingsFlow(): Flow<MasjidSetting?> {
    val _sql: String = "SELECT * FROM masjid_settings WHERE id = 1 LIMIT 1"
    return createFlow(__db, false, arrayOf("masjid_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfCityName: Int = getColumnIndexOrThrow(_stmt, "cityName")
        val _columnIndexOfTimezoneOffset: Int = getColumnIndexOrThrow(_stmt, "timezoneOffset")
        val _columnIndexOfUseIpGeo: Int = getColumnIndexOrThrow(_stmt, "useIpGeo")
        val _columnIndexOfShowMarquee: Int = getColumnIndexOrThrow(_stmt, "showMarquee")
        val _columnIndexOfMarqueeText: Int = getColumnIndexOrThrow(_stmt, "marqueeText")
        val _columnIndexOfShowPlayer: Int = getColumnIndexOrThrow(_stmt, "showPlayer")
        val _columnIndexOfMediaTransitionSeconds: Int = getColumnIndexOrThrow(_stmt, "mediaTransitionSeconds")
        val _columnIndexOfOrientationLock: Int = getColumnIndexOrThrow(_stmt, "orientationLock")
        val _columnIndexOfDarkTheme: Int = getColumnIndexOrThrow(_stmt, "darkTheme")
        val _columnIndexOfHijriCorrection: Int = getColumnIndexOrThrow(_stmt, "hijriCorrection")
        val _columnIndexOfIqamahDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "iqamahDurationMinutes")
        val _columnIndexOfIqamahSubuh: Int = getColumnIndexOrThrow(_stmt, "iqamahSubuh")
        val _columnIndexOfIqamahDzuhur: Int = getColumnIndexOrThrow(_stmt, "iqamahDzuhur")
        val _columnIndexOfIqamahAshar: Int = getColumnIndexOrThrow(_stmt, "iqamahAshar")
        val _columnIndexOfIqamahMaghrib: Int = getColumnIndexOrThrow(_stmt, "iqamahMaghrib")
        val _columnIndexOfIqamahIsya: Int = getColumnIndexOrThrow(_stmt, "iqamahIsya")
        val _columnIndexOfMediaSourceType: Int = getColumnIndexOrThrow(_stmt, "mediaSourceType")
        val _columnIndexOfMediaDirectoryPath: Int = getColumnIndexOrThrow(_stmt, "mediaDirectoryPath")
        val _columnIndexOfGoogleDriveFolderUrl: Int = getColumnIndexOrThrow(_stmt, "googleDriveFolderUrl")
        val _columnIndexOfGoogleDriveApiKey: Int = getColumnIndexOrThrow(_stmt, "googleDriveApiKey")
        val _result: MasjidSetting?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpCityName: String
          _tmpCityName = _stmt.getText(_columnIndexOfCityName)
          val _tmpTimezoneOffset: Double
          _tmpTimezoneOffset = _stmt.getDouble(_columnIndexOfTimezoneOffset)
          val _tmpUseIpGeo: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUseIpGeo).toInt()
          _tmpUseIpGeo = _tmp != 0
          val _tmpShowMarquee: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfShowMarquee).toInt()
          _tmpShowMarquee = _tmp_1 != 0
          val _tmpMarqueeText: String
          _tmpMarqueeText = _stmt.getText(_columnIndexOfMarqueeText)
          val _tmpShowPlayer: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfShowPlayer).toInt()
          _tmpShowPlayer = _tmp_2 != 0
          val _tmpMediaTransitionSeconds: Int
          _tmpMediaTransitionSeconds = _stmt.getLong(_columnIndexOfMediaTransitionSeconds).toInt()
          val _tmpOrientationLock: String
          _tmpOrientationLock = _stmt.getText(_columnIndexOfOrientationLock)
          val _tmpDarkTheme: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfDarkTheme).toInt()
          _tmpDarkTheme = _tmp_3 != 0
          val _tmpHijriCorrection: Int
          _tmpHijriCorrection = _stmt.getLong(_columnIndexOfHijriCorrection).toInt()
          val _tmpIqamahDurationMinutes: Int
          _tmpIqamahDurationMinutes = _stmt.getLong(_columnIndexOfIqamahDurationMinutes).toInt()
          val _tmpIqamahSubuh: Int
          _tmpIqamahSubuh = _stmt.getLong(_columnIndexOfIqamahSubuh).toInt()
          val _tmpIqamahDzuhur: Int
          _tmpIqamahDzuhur = _stmt.getLong(_columnIndexOfIqamahDzuhur).toInt()
          val _tmpIqamahAshar: Int
          _tmpIqamahAshar = _stmt.getLong(_columnIndexOfIqamahAshar).toInt()
          val _tmpIqamahMaghrib: Int
          _tmpIqamahMaghrib = _stmt.getLong(_columnIndexOfIqamahMaghrib).toInt()
          val _tmpIqamahIsya: Int
          _tmpIqamahIsya = _stmt.getLong(_columnIndexOfIqamahIsya).toInt()
          val _tmpMediaSourceType: String
          _tmpMediaSourceType = _stmt.getText(_columnIndexOfMediaSourceType)
          val _tmpMediaDirectoryPath: String
          _tmpMediaDirectoryPath = _stmt.getText(_columnIndexOfMediaDirectoryPath)
          val _tmpGoogleDriveFolderUrl: String
          _tmpGoogleDriveFolderUrl = _stmt.getText(_columnIndexOfGoogleDriveFolderUrl)
          val _tmpGoogleDriveApiKey: String
          _tmpGoogleDriveApiKey = _stmt.getText(_columnIndexOfGoogleDriveApiKey)
          _result = MasjidSetting(_tmpId,_tmpLatitude,_tmpLongitude,_tmpCityName,_tmpTimezoneOffset,_tmpUseIpGeo,_tmpShowMarquee,_tmpMarqueeText,_tmpShowPlayer,_tmpMediaTransitionSeconds,_tmpOrientationLock,_tmpDarkTheme,_tmpHijriCorrection,_tmpIqamahDurationMinutes,_tmpIqamahSubuh,_tmpIqamahDzuhur,_tmpIqamahAshar,_tmpIqamahMaghrib,_tmpIqamahIsya,_tmpMediaSourceType,_tmpMediaDirectoryPath,_tmpGoogleDriveFolderUrl,_tmpGoogleDriveApiKey)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getSettingsDirect(): MasjidSetting? {
    val _sql: String = "SELECT * FROM masjid_settings WHERE id = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfCityName: Int = getColumnIndexOrThrow(_stmt, "cityName")
        val _columnIndexOfTimezoneOffset: Int = getColumnIndexOrThrow(_stmt, "timezoneOffset")
        val _columnIndexOfUseIpGeo: Int = getColumnIndexOrThrow(_stmt, "useIpGeo")
        val _columnIndexOfShowMarquee: Int = getColumnIndexOrThrow(_stmt, "showMarquee")
        val _columnIndexOfMarqueeText: Int = getColumnIndexOrThrow(_stmt, "marqueeText")
        val _columnIndexOfShowPlayer: Int = getColumnIndexOrThrow(_stmt, "showPlayer")
        val _columnIndexOfMediaTransitionSeconds: Int = getColumnIndexOrThrow(_stmt, "mediaTransitionSeconds")
        val _columnIndexOfOrientationLock: Int = getColumnIndexOrThrow(_stmt, "orientationLock")
        val _columnIndexOfDarkTheme: Int = getColumnIndexOrThrow(_stmt, "darkTheme")
        val _columnIndexOfHijriCorrection: Int = getColumnIndexOrThrow(_stmt, "hijriCorrection")
        val _columnIndexOfIqamahDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "iqamahDurationMinutes")
        val _columnIndexOfIqamahSubuh: Int = getColumnIndexOrThrow(_stmt, "iqamahSubuh")
        val _columnIndexOfIqamahDzuhur: Int = getColumnIndexOrThrow(_stmt, "iqamahDzuhur")
        val _columnIndexOfIqamahAshar: Int = getColumnIndexOrThrow(_stmt, "iqamahAshar")
        val _columnIndexOfIqamahMaghrib: Int = getColumnIndexOrThrow(_stmt, "iqamahMaghrib")
        val _columnIndexOfIqamahIsya: Int = getColumnIndexOrThrow(_stmt, "iqamahIsya")
        val _columnIndexOfMediaSourceType: Int = getColumnIndexOrThrow(_stmt, "mediaSourceType")
        val _columnIndexOfMediaDirectoryPath: Int = getColumnIndexOrThrow(_stmt, "mediaDirectoryPath")
        val _columnIndexOfGoogleDriveFolderUrl: Int = getColumnIndexOrThrow(_stmt, "googleDriveFolderUrl")
        val _columnIndexOfGoogleDriveApiKey: Int = getColumnIndexOrThrow(_stmt, "googleDriveApiKey")
        val _result: MasjidSetting?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpCityName: String
          _tmpCityName = _stmt.getText(_columnIndexOfCityName)
          val _tmpTimezoneOffset: Double
          _tmpTimezoneOffset = _stmt.getDouble(_columnIndexOfTimezoneOffset)
          val _tmpUseIpGeo: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUseIpGeo).toInt()
          _tmpUseIpGeo = _tmp != 0
          val _tmpShowMarquee: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfShowMarquee).toInt()
          _tmpShowMarquee = _tmp_1 != 0
          val _tmpMarqueeText: String
          _tmpMarqueeText = _stmt.getText(_columnIndexOfMarqueeText)
          val _tmpShowPlayer: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfShowPlayer).toInt()
          _tmpShowPlayer = _tmp_2 != 0
          val _tmpMediaTransitionSeconds: Int
          _tmpMediaTransitionSeconds = _stmt.getLong(_columnIndexOfMediaTransitionSeconds).toInt()
          val _tmpOrientationLock: String
          _tmpOrientationLock = _stmt.getText(_columnIndexOfOrientationLock)
          val _tmpDarkTheme: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfDarkTheme).toInt()
          _tmpDarkTheme = _tmp_3 != 0
          val _tmpHijriCorrection: Int
          _tmpHijriCorrection = _stmt.getLong(_columnIndexOfHijriCorrection).toInt()
          val _tmpIqamahDurationMinutes: Int
          _tmpIqamahDurationMinutes = _stmt.getLong(_columnIndexOfIqamahDurationMinutes).toInt()
          val _tmpIqamahSubuh: Int
          _tmpIqamahSubuh = _stmt.getLong(_columnIndexOfIqamahSubuh).toInt()
          val _tmpIqamahDzuhur: Int
          _tmpIqamahDzuhur = _stmt.getLong(_columnIndexOfIqamahDzuhur).toInt()
          val _tmpIqamahAshar: Int
          _tmpIqamahAshar = _stmt.getLong(_columnIndexOfIqamahAshar).toInt()
          val _tmpIqamahMaghrib: Int
          _tmpIqamahMaghrib = _stmt.getLong(_columnIndexOfIqamahMaghrib).toInt()
          val _tmpIqamahIsya: Int
          _tmpIqamahIsya = _stmt.getLong(_columnIndexOfIqamahIsya).toInt()
          val _tmpMediaSourceType: String
          _tmpMediaSourceType = _stmt.getText(_columnIndexOfMediaSourceType)
          val _tmpMediaDirectoryPath: String
          _tmpMediaDirectoryPath = _stmt.getText(_columnIndexOfMediaDirectoryPath)
          val _tmpGoogleDriveFolderUrl: String
          _tmpGoogleDriveFolderUrl = _stmt.getText(_columnIndexOfGoogleDriveFolderUrl)
          val _tmpGoogleDriveApiKey: String
          _tmpGoogleDriveApiKey = _stmt.getText(_columnIndexOfGoogleDriveApiKey)
          _result = MasjidSetting(_tmpId,_tmpLatitude,_tmpLongitude,_tmpCityName,_tmpTimezoneOffset,_tmpUseIpGeo,_tmpShowMarquee,_tmpMarqueeText,_tmpShowPlayer,_tmpMediaTransitionSeconds,_tmpOrientationLock,_tmpDarkTheme,_tmpHijriCorrection,_tmpIqamahDurationMinutes,_tmpIqamahSubuh,_tmpIqamahDzuhur,_tmpIqamahAshar,_tmpIqamahMaghrib,_tmpIqamahIsya,_tmpMediaSourceType,_tmpMediaDirectoryPath,_tmpGoogleDriveFolderUrl,_tmpGoogleDriveApiKey)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAnnouncementsFlow(): Flow<List<Announcement>> {
    val _sql: String = "SELECT * FROM announcements ORDER BY priority ASC"
    return createFlow(__db, false, arrayOf("announcements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _result: MutableList<Announcement> = mutableListOf()
        while (_stmt.step()) {
          val _item: Announcement
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          _item = Announcement(_tmpId,_tmpText,_tmpPriority)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAnnouncements(): Unit {
    val _sql: String = "DELETE FROM announcements"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
