/*
 * Converts one DataStore preferences file to and from a single AppSettings value in both
 * directions. Reading goes through flow, which decodes every stored key on each emission, fills
 * absent keys with fallbacks and uses the parse helpers for JSON and comma-joined fields. Writing
 * goes through update, which takes a snapshot via current(), applies the caller's transform and
 * writes every key back in one edit under the file-level mutex. Keys supplies the on-disk names
 * and value types, so reading and writing must agree on each key's encoding.
 */
package com.jaltarel.islamic.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.jaltarel.islamic.domain.Prayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

/** The one preferences file behind SettingsRepository. */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** Held through each update's read and write, so concurrent updates apply one after another. */
private val updateLock = Mutex()

/**
 * مصدر واحد للإعدادات المحفوظة على الجهاز.
 */
class SettingsRepository(private val context: Context) {

    // Each emission of the stored preferences is rebuilt into a full AppSettings. Fields read
    // through d fall back to AppSettings' own defaults. Fields with a literal fallback show that
    // literal until their key is first written, so changing a default in AppSettings alone does
    // not change what those fields read.
    val flow: Flow<AppSettings> = context.dataStore.data.map { p ->
        val d = AppSettings()
        // For comma-joined set fields, an absent key splits into a single empty element that the
        // filter drops, giving an empty set. The Int sets also trim each piece and skip anything
        // non-numeric, so "3, x,5" reads as {3, 5}.
        AppSettings(
            lat = p[Keys.LAT] ?: d.lat,
            lng = p[Keys.LNG] ?: d.lng,
            cityName = p[Keys.CITY] ?: d.cityName,
            methodId = p[Keys.METHOD] ?: d.methodId,
            asrFactor = p[Keys.ASR] ?: 1,
            adjustments = parseAdjustments(p[Keys.ADJUSTMENTS]),
            alertModes = parseAlertModes(p[Keys.ALERT_MODES]),
            preReminderMinutes = p[Keys.PRE_REMINDER] ?: 0,
            iqamaMinutes = p[Keys.IQAMA] ?: 0,
            darkMode = when (p[Keys.DARK] ?: -1) { 0 -> false; 1 -> true; else -> null },
            quranFontSize = (p[Keys.QURAN_FONT] ?: 26.0).toFloat(),
            lastSurah = p[Keys.LAST_SURAH] ?: 1,
            lastAyah = p[Keys.LAST_AYAH] ?: 1,
            savedCities = parseCities(p[Keys.CITIES]),
            voiceEnabled = p[Keys.VOICE_ENABLED] ?: false,
            voiceIntervalMinutes = p[Keys.VOICE_INTERVAL] ?: 60,
            voiceContentType = runCatching {
                // valueOf throws on a name that matches no VoiceContentType constant; runCatching
                // turns that into MIXED instead of failing the whole flow.
                VoiceContentType.valueOf(p[Keys.VOICE_TYPE] ?: VoiceContentType.MIXED.name)
            }.getOrDefault(VoiceContentType.MIXED),
            voiceSpeak = p[Keys.VOICE_SPEAK] ?: true,
            voiceVibrate = p[Keys.VOICE_VIBRATE] ?: true,
            voiceQuietStartHour = p[Keys.VOICE_QUIET_START] ?: 23,
            voiceQuietEndHour = p[Keys.VOICE_QUIET_END] ?: 6,
            voiceMaxPerDay = p[Keys.VOICE_MAX] ?: 12,
            voiceShownIds = (p[Keys.VOICE_SHOWN] ?: "")
                .split(",").filter { it.isNotBlank() }.toSet(),
            voiceDayStamp = p[Keys.VOICE_DAY] ?: "",
            voiceDayCount = p[Keys.VOICE_COUNT] ?: 0,
            language = p[Keys.LANGUAGE] ?: "ar",
            fontScale = (p[Keys.FONT_SCALE] ?: 1.0).toFloat(),
            adhanVoiceUrl = p[Keys.ADHAN_VOICE_URL] ?: "",
            adhanVoiceName = p[Keys.ADHAN_VOICE_NAME] ?: "",
            reciterId = p[Keys.RECITER] ?: "",
            tafsirEdition = p[Keys.TAFSIR] ?: "ar.muyassar",
            playbackSpeed = (p[Keys.SPEED] ?: 1.0).toFloat(),
            haydActive = p[Keys.HAYD] ?: false,
            ramadanManual = p[Keys.RAMADAN_MANUAL] ?: false,
            suhoorReminderMinutes = p[Keys.SUHOOR_MIN] ?: 30,
            imsakMinutes = p[Keys.IMSAK_MIN] ?: 10,
            fastingDays = (p[Keys.FASTING] ?: "")
                .split(",").filter { it.isNotBlank() }.toSet(),
            khatmaJuz = (p[Keys.KHATMA] ?: "")
                .split(",").mapNotNull { it.trim().toIntOrNull() }.toSet(),
            radioFavorites = (p[Keys.RADIO_FAVS] ?: "")
                .split(",").mapNotNull { it.trim().toIntOrNull() }.toSet(),
            adhanBundledId = p[Keys.ADHAN_BUNDLED] ?: "beautiful",
            mushafPage = p[Keys.MUSHAF_PAGE] ?: 1,
            tajweedOn = p[Keys.TAJWEED_ON] ?: true,
            hajjDoneSteps = (p[Keys.HAJJ_DONE] ?: "")
                .split(",").filter { it.isNotBlank() }.toSet(),
            dailyContentEnabled = p[Keys.DAILY_ENABLED] ?: false,
            dailyContentHour = p[Keys.DAILY_HOUR] ?: 7,
            kidsStars = p[Keys.KIDS_STARS] ?: 0,
            libraryFontSize = (p[Keys.LIBRARY_FONT] ?: 19.0).toFloat(),
            babyFavorites = (p[Keys.BABY_FAVS] ?: "")
                .split(",").filter { it.isNotBlank() }.toSet(),
            talaqqiRole = p[Keys.TALAQQI_ROLE] ?: "student",
        )
    }

    // Returns one decoded snapshot, suspending until the store emits its first value. It does not
    // keep observing.
    suspend fun current(): AppSettings = flow.first()

    // The transform is not a suspend function and runs while the lock is held. If it throws,
    // withLock releases the lock and nothing is written. Because updateLock is private to this
    // file, only calls to this method are ordered by it. It is shared by every SettingsRepository
    // instance in the process.
    suspend fun update(transform: (AppSettings) -> AppSettings): Unit = updateLock.withLock {
        // The transform sees a snapshot read before the edit starts, and the edit writes back
        // every key from that snapshot, so each call persists the whole settings object; the lock
        // keeps another update from reading between this one's read and write.
        val s = transform(current())
        // All assignments in this block commit together as one edit, so flow emits either the old
        // settings or the new ones, never a half-written mix.
        context.dataStore.edit { p ->
            p[Keys.LAT] = s.lat
            p[Keys.LNG] = s.lng
            p[Keys.CITY] = s.cityName
            p[Keys.METHOD] = s.methodId
            p[Keys.ASR] = s.asrFactor
            // Stored as a JSON object keyed by Prayer enum names, e.g. {"NAME": 5}.
            // parseAdjustments reads back only names that still match a Prayer entry.
            p[Keys.ADJUSTMENTS] = JSONObject().apply {
                s.adjustments.forEach { (k, v) -> put(k.name, v) }
            }.toString()
            // Both prayer and mode are stored by enum name. A mode name that later stops matching
            // PrayerAlertMode falls back to that prayer's default on read.
            p[Keys.ALERT_MODES] = JSONObject().apply {
                s.alertModes.forEach { (prayer, mode) -> put(prayer.name, mode.name) }
            }.toString()
            p[Keys.PRE_REMINDER] = s.preReminderMinutes
            p[Keys.IQAMA] = s.iqamaMinutes
            // The nullable Boolean is encoded as -1/0/1. On read, any other stored integer, such
            // as 2, also decodes to null.
            p[Keys.DARK] = when (s.darkMode) { null -> -1; false -> 0; true -> 1 }
            // Float fields are stored under double keys. Widening a Float to Double and narrowing
            // it back returns the same Float, so these values round-trip unchanged.
            p[Keys.QURAN_FONT] = s.quranFontSize.toDouble()
            p[Keys.LAST_SURAH] = s.lastSurah
            p[Keys.LAST_AYAH] = s.lastAyah
            // Cities are stored as a JSON array of {name, lat, lng} objects in list order, and
            // parseCities rebuilds them in that same order.
            p[Keys.CITIES] = JSONArray().apply {
                s.savedCities.forEach { c ->
                    put(JSONObject().put("name", c.name).put("lat", c.lat).put("lng", c.lng))
                }
            }.toString()
            p[Keys.VOICE_ENABLED] = s.voiceEnabled
            p[Keys.VOICE_INTERVAL] = s.voiceIntervalMinutes
            p[Keys.VOICE_TYPE] = s.voiceContentType.name
            p[Keys.VOICE_SPEAK] = s.voiceSpeak
            p[Keys.VOICE_VIBRATE] = s.voiceVibrate
            p[Keys.VOICE_QUIET_START] = s.voiceQuietStartHour
            p[Keys.VOICE_QUIET_END] = s.voiceQuietEndHour
            p[Keys.VOICE_MAX] = s.voiceMaxPerDay
            // A set is joined with commas, and an empty set writes "", which reads back as empty.
            // An element that itself contains a comma reads back as two elements.
            p[Keys.VOICE_SHOWN] = s.voiceShownIds.joinToString(",")
            p[Keys.VOICE_DAY] = s.voiceDayStamp
            p[Keys.VOICE_COUNT] = s.voiceDayCount
            p[Keys.LANGUAGE] = s.language
            p[Keys.FONT_SCALE] = s.fontScale.toDouble()
            p[Keys.ADHAN_VOICE_URL] = s.adhanVoiceUrl
            p[Keys.ADHAN_VOICE_NAME] = s.adhanVoiceName
            p[Keys.RECITER] = s.reciterId
            p[Keys.TAFSIR] = s.tafsirEdition
            p[Keys.SPEED] = s.playbackSpeed.toDouble()
            p[Keys.HAYD] = s.haydActive
            p[Keys.RAMADAN_MANUAL] = s.ramadanManual
            p[Keys.SUHOOR_MIN] = s.suhoorReminderMinutes
            p[Keys.IMSAK_MIN] = s.imsakMinutes
            p[Keys.FASTING] = s.fastingDays.joinToString(",")
            // Written without spaces, but the read side trims each piece, so hand-edited values
            // with spaces still parse.
            p[Keys.KHATMA] = s.khatmaJuz.joinToString(",")
            p[Keys.RADIO_FAVS] = s.radioFavorites.joinToString(",")
            p[Keys.ADHAN_BUNDLED] = s.adhanBundledId
            p[Keys.MUSHAF_PAGE] = s.mushafPage
            p[Keys.TAJWEED_ON] = s.tajweedOn
            p[Keys.HAJJ_DONE] = s.hajjDoneSteps.joinToString(",")
            p[Keys.DAILY_ENABLED] = s.dailyContentEnabled
            p[Keys.DAILY_HOUR] = s.dailyContentHour
            p[Keys.KIDS_STARS] = s.kidsStars
            p[Keys.LIBRARY_FONT] = s.libraryFontSize.toDouble()
            p[Keys.BABY_FAVS] = s.babyFavorites.joinToString(",")
            p[Keys.TALAQQI_ROLE] = s.talaqqiRole
        }
    }

    // A null or blank string yields an empty map. Any parse failure, such as malformed JSON or a
    // non-numeric value for a present prayer, discards the whole map rather than keeping the
    // entries that did parse. Names that match no Prayer entry are ignored.
    internal fun parseAdjustments(json: String?): Map<Prayer, Int> {
        if (json.isNullOrBlank()) return emptyMap()
        return runCatching {
            val o = JSONObject(json)
            Prayer.entries.mapNotNull { p ->
                if (o.has(p.name)) p to o.getInt(p.name) else null
            }.toMap()
        }.getOrDefault(emptyMap())
    }

    // Once the JSON parses, every Prayer entry gets a mode: the stored one if it is valid,
    // otherwise that prayer's default. An unreadable whole string returns all defaults. getValue
    // requires the defaults map to have every Prayer; a missing one throws, and the outer
    // runCatching then returns the defaults map as is.
    internal fun parseAlertModes(json: String?): Map<Prayer, PrayerAlertMode> {
        val defaults = AppSettings().alertModes
        if (json.isNullOrBlank()) return defaults
        return runCatching {
            val o = JSONObject(json)
            Prayer.entries.associateWith { p ->
                if (o.has(p.name)) {
                    runCatching { PrayerAlertMode.valueOf(o.getString(p.name)) }.getOrDefault(defaults.getValue(p))
                } else defaults.getValue(p)
            }
        }.getOrDefault(defaults)
    }

    // optString and optDouble do not throw on missing fields; they yield an empty name or NaN
    // coordinates. An array element that is not an object makes getJSONObject throw, and the
    // entire list becomes empty.
    internal fun parseCities(json: String?): List<SavedCity> {
        if (json.isNullOrBlank()) return emptyList()
        return runCatching {
            val a = JSONArray(json)
            (0 until a.length()).map { i ->
                val o = a.getJSONObject(i)
                SavedCity(o.optString("name"), o.optDouble("lat"), o.optDouble("lng"))
            }
        }.getOrDefault(emptyList())
    }

    // These string names are what sits on disk. Renaming one makes existing data unreachable under
    // the new name, and reads then fall back to their defaults. Each name is paired with exactly
    // one value type here, and flow and update must use the same key object.
    private object Keys {
        val LAT: Preferences.Key<Double> = doublePreferencesKey("lat")
        val LNG: Preferences.Key<Double> = doublePreferencesKey("lng")
        val CITY: Preferences.Key<String> = stringPreferencesKey("city")
        val METHOD: Preferences.Key<String> = stringPreferencesKey("method")
        /**
         * Read with a fallback of 1 when the key is absent.
         */
        val ASR: Preferences.Key<Int> = intPreferencesKey("asr")
        val ADJUSTMENTS: Preferences.Key<String> = stringPreferencesKey("adjustments")
        val ALERT_MODES: Preferences.Key<String> = stringPreferencesKey("alert_modes")
        val PRE_REMINDER: Preferences.Key<Int> = intPreferencesKey("pre_reminder")
        val IQAMA: Preferences.Key<Int> = intPreferencesKey("iqama")
        /**
         * Stored as an Int rather than a Boolean so it can hold the third, unset state as -1.
         */
        val DARK: Preferences.Key<Int> = intPreferencesKey("dark")
        val QURAN_FONT: Preferences.Key<Double> = doublePreferencesKey("quran_font")
        val LAST_SURAH: Preferences.Key<Int> = intPreferencesKey("last_surah")
        val LAST_AYAH: Preferences.Key<Int> = intPreferencesKey("last_ayah")
        /**
         * Holds the JSON array written by update and decoded by parseCities, not a comma-joined
         * string.
         */
        val CITIES: Preferences.Key<String> = stringPreferencesKey("cities")
        val VOICE_ENABLED: Preferences.Key<Boolean> = booleanPreferencesKey("voice_enabled")
        val VOICE_INTERVAL: Preferences.Key<Int> = intPreferencesKey("voice_interval")
        val VOICE_TYPE: Preferences.Key<String> = stringPreferencesKey("voice_type")
        val VOICE_SPEAK: Preferences.Key<Boolean> = booleanPreferencesKey("voice_speak")
        val VOICE_VIBRATE: Preferences.Key<Boolean> = booleanPreferencesKey("voice_vibrate")
        val VOICE_QUIET_START: Preferences.Key<Int> = intPreferencesKey("voice_quiet_start")
        val VOICE_QUIET_END: Preferences.Key<Int> = intPreferencesKey("voice_quiet_end")
        val VOICE_MAX: Preferences.Key<Int> = intPreferencesKey("voice_max")
        val VOICE_SHOWN: Preferences.Key<String> = stringPreferencesKey("voice_shown")
        val VOICE_DAY: Preferences.Key<String> = stringPreferencesKey("voice_day")
        val VOICE_COUNT: Preferences.Key<Int> = intPreferencesKey("voice_count")
        val LANGUAGE: Preferences.Key<String> = stringPreferencesKey("language")
        val FONT_SCALE: Preferences.Key<Double> = doublePreferencesKey("font_scale")
        val ADHAN_VOICE_URL: Preferences.Key<String> = stringPreferencesKey("adhan_voice_url")
        val ADHAN_VOICE_NAME: Preferences.Key<String> = stringPreferencesKey("adhan_voice_name")
        val RECITER: Preferences.Key<String> = stringPreferencesKey("reciter")
        val TAFSIR: Preferences.Key<String> = stringPreferencesKey("tafsir_edition")
        val SPEED: Preferences.Key<Double> = doublePreferencesKey("playback_speed")
        val HAYD: Preferences.Key<Boolean> = booleanPreferencesKey("hayd_active")
        val RAMADAN_MANUAL: Preferences.Key<Boolean> = booleanPreferencesKey("ramadan_manual")
        val SUHOOR_MIN: Preferences.Key<Int> = intPreferencesKey("suhoor_minutes")
        val IMSAK_MIN: Preferences.Key<Int> = intPreferencesKey("imsak_minutes")
        val FASTING: Preferences.Key<String> = stringPreferencesKey("fasting_days")
        /**
         * Comma-joined integers. Unlike the string-set keys, the read side parses each piece to
         * Int and drops any piece that fails.
         */
        val KHATMA: Preferences.Key<String> = stringPreferencesKey("khatma_juz")
        val RADIO_FAVS: Preferences.Key<String> = stringPreferencesKey("radio_favs")
        val ADHAN_BUNDLED: Preferences.Key<String> = stringPreferencesKey("adhan_bundled")
        val MUSHAF_PAGE: Preferences.Key<Int> = intPreferencesKey("mushaf_page")
        val TAJWEED_ON: Preferences.Key<Boolean> = booleanPreferencesKey("tajweed_on")
        val HAJJ_DONE: Preferences.Key<String> = stringPreferencesKey("hajj_done")
        val DAILY_ENABLED: Preferences.Key<Boolean> = booleanPreferencesKey("daily_content_enabled")
        val DAILY_HOUR: Preferences.Key<Int> = intPreferencesKey("daily_content_hour")
        val KIDS_STARS: Preferences.Key<Int> = intPreferencesKey("kids_stars")
        val LIBRARY_FONT: Preferences.Key<Double> = doublePreferencesKey("library_font")
        val BABY_FAVS: Preferences.Key<String> = stringPreferencesKey("baby_favs")
        /**
         * Reads fall back to "student" when this key has never been written.
         */
        val TALAQQI_ROLE: Preferences.Key<String> = stringPreferencesKey("talaqqi_role")
    }
}
