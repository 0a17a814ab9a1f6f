/*
 * Room row in reciters whose two URL templates turn ayah or surah numbers into audio links.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reciters")
data class Reciter(
    @PrimaryKey val identifier: String,
    val nameAr: String,
    val nameEn: String,
    val type: String,
    val ayahAudioTemplate: String,
    val surahAudioTemplate: String,
    val source: String
) {
    /**
     * Replaces every {globalAyah}, e.g. "a/{globalAyah}.mp3" with 262 gives "a/262.mp3"; without
     * the placeholder the template returns unchanged.
     */
    fun ayahUrl(globalAyah: Int): String = ayahAudioTemplate.replace("{globalAyah}", globalAyah.toString())
    /**
     * Same for {surah}, with no zero-padding, so surah 1 gives "1".
     */
    fun surahUrl(surah: Int): String = surahAudioTemplate.replace("{surah}", surah.toString())
}
