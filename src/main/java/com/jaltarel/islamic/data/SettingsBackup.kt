/*
 * Converts the app settings and the prayer log into an indented JSON backup and reads such a
 * backup back. export builds one wrapper object holding a format tag, a version number, a
 * "settings" object and a "prayerLog" array. parse reverses this: it requires the format tag, then
 * reads each setting through local helpers that fall back to a default when a key is absent or has
 * the wrong type. The two methods share no state, but they must use the same key names, because
 * parse looks up each field by the key that export wrote.
 */
package com.jaltarel.islamic.data

import com.jaltarel.islamic.domain.Prayer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serialization of [AppSettings] + the prayer log to a versioned JSON backup.
 * The parse step is defensive throughout: any corrupt/missing field falls back
 * to its default.
 *
 * AppSettings.fastingDays/khatmaJuz/radioFavorites are exported here as JSON
 * arrays.
 */
object SettingsBackup {

    /**
     * parse compares the "format" field with this tag, and a document with any other value or no
     * value is rejected as null.
     */
    const val FORMAT = "jaltarel-islamic-backup"
    const val VERSION = 1

    /**
     * Maps keyed by Prayer are written with the enum name as the JSON key, so parse can match the
     * entries back against Prayer.entries.
     */
    fun export(settings: AppSettings, prayerLog: List<PrayerLogEntry>): String {
        val root = JSONObject()
        root.put("lat", settings.lat)
        root.put("lng", settings.lng)
        root.put("cityName", settings.cityName)
        root.put("methodId", settings.methodId)
        root.put("asrFactor", settings.asrFactor)
        root.put("adjustments", JSONObject().apply {
            for ((p, v) in settings.adjustments) put(p.name, v)
        })
        root.put("alertModes", JSONObject().apply {
            for ((p, v) in settings.alertModes) put(p.name, v.name)
        })
        root.put("preReminderMinutes", settings.preReminderMinutes)
        root.put("iqamaMinutes", settings.iqamaMinutes)
        // The nullable Boolean becomes "true", "false" or "system"; parse turns every string other
        // than "true" and "false" back into null.
        root.put("darkMode", settings.darkMode?.toString() ?: "system")
        // Float values are written as Double, and parse narrows them back with toFloat.
        root.put("quranFontSize", settings.quranFontSize.toDouble())
        root.put("lastSurah", settings.lastSurah)
        root.put("lastAyah", settings.lastAyah)
        root.put("savedCities", JSONArray().apply {
            for (c in settings.savedCities) put(
                JSONObject().put("name", c.name).put("lat", c.lat).put("lng", c.lng)
            )
        })
        root.put("voiceEnabled", settings.voiceEnabled)
        root.put("voiceIntervalMinutes", settings.voiceIntervalMinutes)
        root.put("voiceContentType", settings.voiceContentType.name)
        root.put("voiceSpeak", settings.voiceSpeak)
        root.put("voiceVibrate", settings.voiceVibrate)
        root.put("voiceQuietStartHour", settings.voiceQuietStartHour)
        root.put("voiceQuietEndHour", settings.voiceQuietEndHour)
        root.put("voiceMaxPerDay", settings.voiceMaxPerDay)
        root.put("language", settings.language)
        root.put("fontScale", settings.fontScale.toDouble())
        root.put("adhanVoiceUrl", settings.adhanVoiceUrl)
        root.put("adhanVoiceName", settings.adhanVoiceName)
        root.put("reciterId", settings.reciterId)
        root.put("tafsirEdition", settings.tafsirEdition)
        root.put("playbackSpeed", settings.playbackSpeed.toDouble())
        root.put("haydActive", settings.haydActive)
        root.put("ramadanManual", settings.ramadanManual)
        root.put("suhoorReminderMinutes", settings.suhoorReminderMinutes)
        root.put("imsakMinutes", settings.imsakMinutes)
        // Each set becomes a plain JSON array, in the set's own iteration order.
        root.put("fastingDays", JSONArray(settings.fastingDays.toList()))
        root.put("khatmaJuz", JSONArray(settings.khatmaJuz.toList()))
        root.put("radioFavorites", JSONArray(settings.radioFavorites.toList()))

        val log = JSONArray()
        for (e in prayerLog) log.put(
            JSONObject().put("date", e.date).put("prayer", e.prayer).put("status", e.status)
        )

        // toString(2) pretty-prints the backup with two-space indentation.
        return JSONObject()
            .put("format", FORMAT)
            .put("version", VERSION)
            .put("settings", root)
            .put("prayerLog", log)
            .toString(2)
    }

    /**
     * Holds the rebuilt settings and the filtered log entries that parse returns on success.
     */
    data class Imported(val settings: AppSettings, val prayerLog: List<PrayerLogEntry>)

    /** null = not a usable backup (wrong format / corrupt). */
    fun parse(json: String): Imported? = runCatching {
        val root = JSONObject(json)
        require(root.optString("format") == FORMAT)
        val o = root.getJSONObject("settings")
        /**
         * A default AppSettings instance gives the fallback value for the fields whose defaults
         * are not written as literals below.
         */
        val d = AppSettings()

        /**
         * When the key is absent, the default is returned. When the key is present but read
         * throws, the default is returned too; for example, "lat":"abc" makes getDouble throw, so
         * d.lat is used.
         */
        fun <T> opt(key: String, default: T, read: (JSONObject, String) -> T): T =
            if (o.has(key)) runCatching { read(o, key) }.getOrDefault(default) else default

        val adjustments = runCatching {
            val obj = o.optJSONObject("adjustments") ?: JSONObject()
            // Only prayers whose key is present get an entry. If any present value is not an int,
            // the whole map falls back to empty.
            Prayer.entries.filter { obj.has(it.name) }.associateWith { obj.getInt(it.name) }
        }.getOrElse { emptyMap() }
        val alertModes = runCatching {
            val obj = o.optJSONObject("alertModes") ?: JSONObject()
            // Every prayer gets an entry. An unknown mode name falls back to that prayer's default
            // mode from d, and the other prayers are not affected.
            Prayer.entries.associateWith { p ->
                if (obj.has(p.name)) runCatching { PrayerAlertMode.valueOf(obj.getString(p.name)) }
                    .getOrDefault(d.alertModes.getValue(p)) else d.alertModes.getValue(p)
            }
        }.getOrElse { d.alertModes }
        val savedCities = runCatching {
            val arr = o.optJSONArray("savedCities") ?: JSONArray()
            (0 until arr.length()).map {
                // If any array element is not an object, getJSONObject throws and every saved city
                // is dropped.
                val c = arr.getJSONObject(it)
                // A missing lat or lng reads as NaN through optDouble, and a missing name reads as
                // an empty string.
                SavedCity(c.optString("name"), c.optDouble("lat"), c.optDouble("lng"))
            }
        }.getOrElse { emptyList() }
        /**
         * Blank items are dropped and duplicates collapse into one entry, so ["a","","a"] gives
         * {"a"}.
         */
        fun optStringSet(key: String): Set<String> = runCatching {
            val arr = o.optJSONArray(key) ?: JSONArray()
            (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotBlank() }.toSet()
        }.getOrElse { emptySet() }
        fun optIntSet(key: String): Set<Int> = runCatching {
            // optInt yields 0 for an item that is not numeric, so such an item adds 0 to the set.
            val arr = o.optJSONArray(key) ?: JSONArray()
            (0 until arr.length()).map { arr.optInt(it) }.toSet()
        }.getOrElse { emptySet() }

        /**
         * Several fields here take a literal default, such as 0 or 60, instead of the value from
         * d.
         */
        val settings = AppSettings(
            lat = opt("lat", d.lat) { j, k -> j.getDouble(k) },
            lng = opt("lng", d.lng) { j, k -> j.getDouble(k) },
            cityName = opt("cityName", d.cityName) { j, k -> j.getString(k) },
            methodId = opt("methodId", d.methodId) { j, k -> j.getString(k) },
            asrFactor = opt("asrFactor", d.asrFactor) { j, k -> j.getInt(k) },
            adjustments = adjustments,
            alertModes = alertModes,
            preReminderMinutes = opt("preReminderMinutes", 0) { j, k -> j.getInt(k) },
            iqamaMinutes = opt("iqamaMinutes", 0) { j, k -> j.getInt(k) },
            darkMode = when (o.optString("darkMode", "system")) {
                "true" -> true
                "false" -> false
                else -> null
            },
            quranFontSize = opt("quranFontSize", 26.0) { j, k -> j.getDouble(k) }.toFloat(),
            lastSurah = opt("lastSurah", 1) { j, k -> j.getInt(k) },
            lastAyah = opt("lastAyah", 1) { j, k -> j.getInt(k) },
            savedCities = savedCities,
            voiceEnabled = opt("voiceEnabled", false) { j, k -> j.getBoolean(k) },
            voiceIntervalMinutes = opt("voiceIntervalMinutes", 60) { j, k -> j.getInt(k) },
            voiceContentType = runCatching {
                // An unknown name makes valueOf throw, and the field falls back to MIXED.
                VoiceContentType.valueOf(o.optString("voiceContentType", VoiceContentType.MIXED.name))
            }.getOrDefault(VoiceContentType.MIXED),
            voiceSpeak = opt("voiceSpeak", true) { j, k -> j.getBoolean(k) },
            voiceVibrate = opt("voiceVibrate", true) { j, k -> j.getBoolean(k) },
            voiceQuietStartHour = opt("voiceQuietStartHour", 23) { j, k -> j.getInt(k) },
            voiceQuietEndHour = opt("voiceQuietEndHour", 6) { j, k -> j.getInt(k) },
            voiceMaxPerDay = opt("voiceMaxPerDay", 12) { j, k -> j.getInt(k) },
            language = opt("language", "ar") { j, k -> j.getString(k) },
            fontScale = opt("fontScale", 1.0) { j, k -> j.getDouble(k) }.toFloat(),
            adhanVoiceUrl = opt("adhanVoiceUrl", "") { j, k -> j.getString(k) },
            adhanVoiceName = opt("adhanVoiceName", "") { j, k -> j.getString(k) },
            reciterId = opt("reciterId", "") { j, k -> j.getString(k) },
            tafsirEdition = opt("tafsirEdition", "ar.muyassar") { j, k -> j.getString(k) },
            playbackSpeed = opt("playbackSpeed", 1.0) { j, k -> j.getDouble(k) }.toFloat(),
            haydActive = opt("haydActive", false) { j, k -> j.getBoolean(k) },
            ramadanManual = opt("ramadanManual", false) { j, k -> j.getBoolean(k) },
            suhoorReminderMinutes = opt("suhoorReminderMinutes", 30) { j, k -> j.getInt(k) },
            imsakMinutes = opt("imsakMinutes", 10) { j, k -> j.getInt(k) },
            fastingDays = optStringSet("fastingDays"),
            khatmaJuz = optIntSet("khatmaJuz"),
            radioFavorites = optIntSet("radioFavorites"),
        )

        /**
         * The log is read from the wrapper object, not from "settings", and a missing array gives
         * an empty log.
         */
        val log = root.optJSONArray("prayerLog") ?: JSONArray()
        val entries = (0 until log.length()).map {
            // This element read has no guard, so a log element that is not an object makes the
            // whole parse return null.
            val e = log.getJSONObject(it)
            PrayerLogEntry(e.optString("date"), e.optString("prayer"), e.optString("status"))
        }.filter { it.date.isNotBlank() && it.prayer.isNotBlank() }
        /**
         * Reaching this line means none of the unguarded reads threw. These are the JSON text
         * itself, the format check, the "settings" object and the log elements, and a failure in
         * any of them makes parse return null.
         */
        Imported(settings, entries)
    }.getOrNull()
}
