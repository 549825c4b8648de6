/*
 * Draws the app's two screens in Compose from the view model's state flows: a dashboard with
 * clock, dates, weather, prayer cards, an iqamah notice, a media slideshow, a QRIS panel and a
 * running text, and a settings form. Both screens switch by writing MainViewModel._activeScreen,
 * which MainNavigationContent collects. The dashboard recomputes the next prayer and the iqamah
 * notice from a clock value updated every second. The settings screen edits a local copy of
 * settingsState plus text states for the number fields, and writes back only through saveSettings;
 * announcements are added and deleted through the view model at once.
 */
package com.example

import android.graphics.BitmapFactory
import android.widget.VideoView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.utils.GoogleDriveSyncHelper
import com.example.utils.PrayerTimeCalculator
import kotlinx.coroutines.delay
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Formats the Gregorian day and month names and the clock in Indonesian.
 */
private val indonesian = Locale("id", "ID")
/**
 * Order matters: the next-prayer search walks this list in order, and chunked(3) turns it into two
 * rows of three cards. The names are also the keys looked up in rawTimes and in the iqamah map.
 */
private val prayerNames = listOf("Subuh", "Syuruq", "Dzuhur", "Ashar", "Maghrib", "Isya")

/**
 * Shows the screen that the view model's _activeScreen names.
 */
@Composable
fun MainNavigationContent(viewModel: MainViewModel) {
    // The when has no else branch, so a new Screen value needs its own branch here.
    val screen by viewModel._activeScreen.collectAsStateWithLifecycle()
    when (screen) {
        MainViewModel.Screen.DASHBOARD -> DashboardScreen(viewModel)
        MainViewModel.Screen.SETTINGS -> SettingsScreen(viewModel)
    }
}

@Composable
private fun DashboardScreen(viewModel: MainViewModel) {
    val settings by viewModel.settingsState.collectAsStateWithLifecycle()
    val cityName by viewModel._cityName.collectAsStateWithLifecycle()
    val schedule by viewModel.prayerSchedule.collectAsStateWithLifecycle()
    val hijriDate by viewModel.hijriDate.collectAsStateWithLifecycle()
    val weather by viewModel.weather.collectAsStateWithLifecycle()
    val announcements by viewModel.announcements.collectAsStateWithLifecycle()
    val mediaFiles by viewModel._scannedMediaFiles.collectAsStateWithLifecycle()

    // Epoch milliseconds and the one clock value the dashboard reads; setting it each second
    // recomposes the clock, dates, next prayer and notice together.
    var now by remember { mutableLongStateOf(Calendar.getInstance().timeInMillis) }
    LaunchedEffect(Unit) {
        while (true) {
            // Sleeps to the next whole second so the shown seconds tick on the boundary: at a now
            // ending in 250 ms the delay is 750 ms. The loop ends only when the dashboard leaves
            // composition.
            delay(1000 - now % 1000)
            now = Calendar.getInstance().timeInMillis
        }
    }
    // With no schedule yet the map is empty, so nothing has begun, Subuh is marked next and every
    // card shows --:--.
    val times = schedule?.rawTimes.orEmpty()
    // The next prayer is the first still to come today, else tomorrow's Subuh.
    val nextPrayer = prayerNames.firstOrNull { (times[it] ?: 0L) > now } ?: "Subuh"
    // The latest prayer already begun (not Syuruq) counts down its iqamah, then is under way.
    val begun = times.filter { it.key != "Syuruq" && it.value in 1..now }.maxByOrNull { it.value }
    // Must hold every name begun can take besides Syuruq, since getValue below has no default.
    val iqamahMinutes = mapOf(
        "Subuh" to settings.iqamahSubuh, "Dzuhur" to settings.iqamahDzuhur, "Ashar" to settings.iqamahAshar,
        "Maghrib" to settings.iqamahMaghrib, "Isya" to settings.iqamahIsya
    )
    // Worked example: Dzuhur began at 12:00:00 with 10 minutes of iqamah; at 12:03:30 untilIqamah
    // is 390,000 ms and shows 06:30. With iqamahDurationMinutes 15 the notice then reads under way
    // until 12:25:00, after which it is null and the banner is gone.
    val notice = begun?.let { (name, start) ->
        val untilIqamah = start + iqamahMinutes.getValue(name) * 60_000L - now
        when {
            // Integer division truncates, so 390,999 ms still shows 06:30; the minutes are not
            // capped at 59.
            untilIqamah > 0 -> "Iqamah $name dalam %02d:%02d".format(untilIqamah / 60_000, untilIqamah / 1000 % 60)
            // The prayer window is counted from the iqamah moment, not from the prayer's start.
            untilIqamah > -settings.iqamahDurationMinutes * 60_000L -> "Sholat $name sedang berlangsung"
            else -> null
        }
    }

    // The scrolling column below takes weight(1f), all height left over by the running text, so
    // that text is never scrolled away.
    Column(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Image(painterResource(R.drawable.img_alhidayah_logo), contentDescription = "Logo masjid", modifier = Modifier.size(56.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(cityName, style = MaterialTheme.typography.titleLarge)
                    // Both formats read the same now, so the date and the clock cannot disagree
                    // within a recomposition.
                    Text(SimpleDateFormat("EEEE, dd MMMM yyyy", indonesian).format(now))
                    Text(hijriDate)
                }
                Text(SimpleDateFormat("HH:mm:ss", indonesian).format(now), fontSize = 36.sp, fontWeight = FontWeight.Bold)
            }
            // Nothing is drawn until a weather fetch has succeeded; a null temperature shows --°C.
            weather?.let {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Image(painterResource(it.iconRes), contentDescription = it.description, modifier = Modifier.size(40.dp))
                    Text(it.temperature?.let { t -> "%.1f°C".format(t) } ?: "--°C", fontWeight = FontWeight.Bold)
                    Text(it.description)
                }
            }
            notice?.let {
                Text(
                    it,
                    modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.tertiary).padding(8.dp),
                    color = MaterialTheme.colorScheme.onTertiary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // Two rows of three equally weighted cards; the card whose name equals nextPrayer gets
            // the primary colours and the Berikutnya label.
            prayerNames.chunked(3).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    row.forEach { name ->
                        val next = name == nextPrayer
                        Card(
                            modifier = Modifier.weight(1f),
                            colors = if (next) {
                                CardDefaults.cardColors(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onPrimary)
                            } else {
                                CardDefaults.cardColors()
                            }
                        ) {
                            Column(modifier = Modifier.padding(8.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(name)
                                // prayerTime maps the Indonesian name to the schedule's field;
                                // without a schedule the card shows --:--.
                                Text(schedule?.let { prayerTime(it, name) } ?: "--:--", fontSize = 22.sp, fontWeight = FontWeight.Bold)
                                if (next) Text("Berikutnya", fontSize = 11.sp)
                            }
                        }
                    }
                }
            }
            if (settings.showPlayer) {
                MediaSlideshow(mediaFiles, settings.mediaTransitionSeconds)
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Image(painterResource(R.drawable.qris_alhidayah), contentDescription = "QRIS infaq", modifier = Modifier.size(80.dp))
                Text("Infaq melalui QRIS", modifier = Modifier.weight(1f))
                // Switches screen by writing the flow directly; nothing is saved on the way.
                Button(onClick = { viewModel._activeScreen.value = MainViewModel.Screen.SETTINGS }) { Text("Pengaturan") }
            }
        }
        // The running text stays at the bottom of the screen.
        if (settings.showMarquee) {
            // The stored marquee text comes first, then each announcement in the flow's order;
            // maxLines = 1 keeps it on one line for basicMarquee to scroll.
            Text(
                (listOf(settings.marqueeText) + announcements.map { it.text }).joinToString("   ✦   "),
                modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primary).padding(8.dp).basicMarquee(),
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 20.sp,
                maxLines = 1
            )
        }
    }
}

/**
 * Any name other than the five listed falls to isha; the dashboard only passes names from
 * prayerNames.
 */
private fun prayerTime(schedule: PrayerTimeCalculator.PrayerSchedule, name: String) = when (name) {
    "Subuh" -> schedule.fajr
    "Syuruq" -> schedule.sunrise
    "Dzuhur" -> schedule.dhuhr
    "Ashar" -> schedule.asr
    "Maghrib" -> schedule.maghrib
    else -> schedule.isha
}

/** Shows the files one after another, each for the given seconds; videos play in a VideoView. */
@Composable
private fun MediaSlideshow(files: List<File>, seconds: Int) {
    // One fixed-height frame shared by the empty message, videos, pictures and the name fallback,
    // so the layout keeps its height from slide to slide.
    val modifier = Modifier.fillMaxWidth().height(220.dp)
    // Returns before any index state exists, so the modulo by files.size below never sees an empty
    // list.
    if (files.isEmpty()) {
        Box(modifier, contentAlignment = Alignment.Center) { Text("Belum ada media untuk ditampilkan") }
        return
    }
    // Keyed on the list, so a new scan starts again at the first file and an index from a longer
    // list cannot outlive it.
    var index by remember(files) { mutableIntStateOf(0) }
    // Restarts its timer when the list or the duration changes; the wrap keeps index in range,
    // e.g. three files step 0, 1, 2, 0. Slides advance on the timer alone, whatever a video's
    // length.
    LaunchedEffect(files, seconds) {
        while (true) {
            // A zero or negative setting still waits one second per slide.
            delay(seconds.coerceAtLeast(1) * 1000L)
            index = (index + 1) % files.size
        }
    }
    val file = files[index]
    // The extension is lower-cased before the lookup, so clip.MP4 and clip.mp4 are treated alike.
    if (file.extension.lowercase(Locale.ROOT) in GoogleDriveSyncHelper.videoExtensions) {
        // key(file) gives each video its own AndroidView: the factory runs once per instance, so
        // without the key the next video would reuse the old VideoView and its path.
        key(file) {
            AndroidView(factory = { VideoView(it).apply { setVideoPath(file.path); start() } }, modifier = modifier)
        }
    } else {
        // Decoded once per file rather than on every clock tick; a file BitmapFactory cannot
        // decode gives null and its name is shown instead.
        val bitmap = remember(file) { BitmapFactory.decodeFile(file.path)?.asImageBitmap() }
        if (bitmap != null) {
            Image(bitmap, contentDescription = file.name, modifier = modifier, contentScale = ContentScale.Fit)
        } else {
            Box(modifier, contentAlignment = Alignment.Center) { Text(file.name) }
        }
    }
}

/**
 * Nothing is written until Simpan is pressed; Kembali leaves without saving, and the unsaved edits
 * go with the screen's composition.
 */
@Composable
private fun SettingsScreen(viewModel: MainViewModel) {
    val settings by viewModel.settingsState.collectAsStateWithLifecycle()
    val announcements by viewModel.announcements.collectAsStateWithLifecycle()
    // The switches, choices and texts edit a copy; the number fields keep their text, and one that
    // holds no number keeps the stored value on saving.
    var draft by remember(settings) { mutableStateOf(settings) }
    // Keyed on settings: when the stored row changes, as after a save, every field reloads from it
    // and text not yet saved is replaced.
    val latitude = remember(settings) { mutableStateOf(settings.latitude.toString()) }
    val longitude = remember(settings) { mutableStateOf(settings.longitude.toString()) }
    val timezoneOffset = remember(settings) { mutableStateOf(settings.timezoneOffset.toString()) }
    val transitionSeconds = remember(settings) { mutableStateOf(settings.mediaTransitionSeconds.toString()) }
    val hijriCorrection = remember(settings) { mutableStateOf(settings.hijriCorrection.toString()) }
    val iqamahDuration = remember(settings) { mutableStateOf(settings.iqamahDurationMinutes.toString()) }
    val iqamahSubuh = remember(settings) { mutableStateOf(settings.iqamahSubuh.toString()) }
    val iqamahDzuhur = remember(settings) { mutableStateOf(settings.iqamahDzuhur.toString()) }
    val iqamahAshar = remember(settings) { mutableStateOf(settings.iqamahAshar.toString()) }
    val iqamahMaghrib = remember(settings) { mutableStateOf(settings.iqamahMaghrib.toString()) }
    val iqamahIsya = remember(settings) { mutableStateOf(settings.iqamahIsya.toString()) }
    // Not keyed on settings, so a half-typed announcement survives a settings reload.
    var newAnnouncement by remember { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text("Pengaturan", style = MaterialTheme.typography.headlineSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = {
                viewModel.saveSettings(
                    draft.copy(
                        latitude = latitude.value.toDoubleOrNull() ?: settings.latitude,
                        longitude = longitude.value.toDoubleOrNull() ?: settings.longitude,
                        timezoneOffset = timezoneOffset.value.toDoubleOrNull() ?: settings.timezoneOffset,
                        mediaTransitionSeconds = transitionSeconds.value.toIntOrNull() ?: settings.mediaTransitionSeconds,
                        hijriCorrection = hijriCorrection.value.toIntOrNull() ?: settings.hijriCorrection,
                        iqamahDurationMinutes = iqamahDuration.value.toIntOrNull() ?: settings.iqamahDurationMinutes,
                        iqamahSubuh = iqamahSubuh.value.toIntOrNull() ?: settings.iqamahSubuh,
                        iqamahDzuhur = iqamahDzuhur.value.toIntOrNull() ?: settings.iqamahDzuhur,
                        iqamahAshar = iqamahAshar.value.toIntOrNull() ?: settings.iqamahAshar,
                        iqamahMaghrib = iqamahMaghrib.value.toIntOrNull() ?: settings.iqamahMaghrib,
                        iqamahIsya = iqamahIsya.value.toIntOrNull() ?: settings.iqamahIsya
                    )
                )
            }) { Text("Simpan") }
            OutlinedButton(onClick = { viewModel._activeScreen.value = MainViewModel.Screen.DASHBOARD }) { Text("Kembali") }
        }

        Text("Lokasi", fontWeight = FontWeight.Bold)
        // Only the flag is stored here; the latitude and longitude fields are saved as typed
        // either way.
        SettingSwitch("Lokasi otomatis dari IP", draft.useIpGeo) { draft = draft.copy(useIpGeo = it) }
        SettingText("Nama kota", draft.cityName) { draft = draft.copy(cityName = it) }
        NumberField("Lintang", latitude)
        NumberField("Bujur", longitude)
        NumberField("Zona waktu (jam dari UTC)", timezoneOffset)
        NumberField("Koreksi tanggal Hijriah (hari)", hijriCorrection)

        Text("Tampilan", fontWeight = FontWeight.Bold)
        SettingSwitch("Tema gelap", draft.darkTheme) { draft = draft.copy(darkTheme = it) }
        Text("Orientasi layar")
        // The chosen string is stored exactly as written in this list.
        Choices(listOf("AUTO", "PORTRAIT", "LANDSCAPE", "ROTASI_90", "ROTASI_270"), draft.orientationLock) {
            draft = draft.copy(orientationLock = it)
        }
        SettingSwitch("Tampilkan teks berjalan", draft.showMarquee) { draft = draft.copy(showMarquee = it) }
        SettingText("Teks berjalan", draft.marqueeText) { draft = draft.copy(marqueeText = it) }

        Text("Iqamah", fontWeight = FontWeight.Bold)
        NumberField("Iqamah Subuh (menit)", iqamahSubuh)
        NumberField("Iqamah Dzuhur (menit)", iqamahDzuhur)
        NumberField("Iqamah Ashar (menit)", iqamahAshar)
        NumberField("Iqamah Maghrib (menit)", iqamahMaghrib)
        NumberField("Iqamah Isya (menit)", iqamahIsya)
        NumberField("Lama sholat (menit)", iqamahDuration)

        Text("Media", fontWeight = FontWeight.Bold)
        SettingSwitch("Tampilkan slideshow media", draft.showPlayer) { draft = draft.copy(showPlayer = it) }
        NumberField("Durasi tiap slide (detik)", transitionSeconds)
        Choices(listOf("INTERNAL", "GOOGLE_DRIVE"), draft.mediaSourceType) { draft = draft.copy(mediaSourceType = it) }
        // Switching the source only swaps the fields shown; the hidden source's values stay in the
        // draft and are saved too.
        if (draft.mediaSourceType == "GOOGLE_DRIVE") {
            SettingText("Link folder Google Drive", draft.googleDriveFolderUrl) { draft = draft.copy(googleDriveFolderUrl = it) }
            SettingText("API key Google Drive (boleh kosong)", draft.googleDriveApiKey) { draft = draft.copy(googleDriveApiKey = it) }
        } else {
            SettingText("Folder media", draft.mediaDirectoryPath) { draft = draft.copy(mediaDirectoryPath = it) }
        }

        Text("Pengumuman", fontWeight = FontWeight.Bold)
        // Each delete goes to the database at once, not through Simpan; the list redraws when the
        // announcements flow emits.
        announcements.forEach { announcement ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(announcement.text, modifier = Modifier.weight(1f))
                OutlinedButton(onClick = { viewModel.deleteAnnouncement(announcement) }) { Text("Hapus") }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(newAnnouncement, { newAnnouncement = it }, label = { Text("Pengumuman baru") }, modifier = Modifier.weight(1f))
            Spacer(Modifier.width(8.dp))
            // The field is cleared even for blank text; addAnnouncement ignores blank text and
            // stores the rest trimmed.
            Button(onClick = { viewModel.addAnnouncement(newAnnouncement); newAnnouncement = "" }) { Text("Tambah") }
        }
        // Clears every announcement immediately, with no confirmation step.
        OutlinedButton(onClick = { viewModel.clearAnnouncements() }) { Text("Hapus semua pengumuman") }
    }
}

@Composable
private fun SettingText(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(value, onChange, label = { Text(label) }, modifier = Modifier.fillMaxWidth())
}

@Composable
private fun NumberField(label: String, state: MutableState<String>) {
    // KeyboardType.Number only chooses the keyboard; any text is accepted, and on saving text that
    // does not parse leaves the stored value unchanged.
    OutlinedTextField(
        state.value, { state.value = it }, label = { Text(label) }, singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun SettingSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked, onChange)
    }
}

@Composable
private fun Choices(options: List<String>, selected: String, onSelect: (String) -> Unit) {
    // Scrolls sideways so the five orientation chips fit a narrow screen; a selected value
    // matching no option leaves every chip unselected.
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.horizontalScroll(rememberScrollState())) {
        options.forEach { option ->
            FilterChip(selected = option == selected, onClick = { onSelect(option) }, label = { Text(option) })
        }
    }
}
