package com.jaltarel.islamic.data

import com.jaltarel.islamic.domain.Prayer

/**
 * Every field has a default, so AppSettings() is a complete settings set on its own. Equality
 * compares each field, and collections compare by content. The default alertModes is built from
 * Prayer.entries, so it holds a mode for every prayer: NOTIFICATION for SUNRISE and ADHAN for the
 * rest. adjustments starts empty, so no prayer has an entry until one is set. The default quiet
 * hours run from 23 to 6, so the start hour can be later than the end hour. voiceDayCount starts
 * at 0, next to voiceDayStamp.
 */
data class AppSettings(
    // last-used location
    val lat: Double = 30.0444,
    val lng: Double = 31.2357,
    val cityName: String = "القاهرة",
    // calculation method id
    val methodId: String = "egypt",
    // asr shadow factor
    val asrFactor: Int = 1,
    // per-prayer adjustments (minutes)
    val adjustments: Map<Prayer, Int> = emptyMap(),
    // each prayer has its own mode; adhan by default, sunrise only a notification
    val alertModes: Map<Prayer, PrayerAlertMode> =
        Prayer.entries.associateWith { if (it == Prayer.SUNRISE) PrayerAlertMode.NOTIFICATION else PrayerAlertMode.ADHAN },
    // reminder before the prayer (minutes)
    val preReminderMinutes: Int = 0,
    // iqama delay after the adhan (minutes)
    val iqamaMinutes: Int = 0,
    // dark mode: null = follow system, true/false = force
    val darkMode: Boolean? = null,
    // Quran page reader font size (sp)
    val quranFontSize: Float = 26f,
    // last read position
    val lastSurah: Int = 1,
    val lastAyah: Int = 1,
    val savedCities: List<SavedCity> = emptyList(),
    // تنبيهات الآيات والأحاديث
    val voiceEnabled: Boolean = false,
    val voiceIntervalMinutes: Int = 60,
    val voiceContentType: VoiceContentType = VoiceContentType.MIXED,
    val voiceSpeak: Boolean = true,       // تريد الصوت؟
    val voiceVibrate: Boolean = true,     // عندك اهتزاز؟
    val voiceQuietStartHour: Int = 23,    // ساعة بداية الهدوء
    val voiceQuietEndHour: Int = 6,       // ساعة نهاية الهدوء
    val voiceMaxPerDay: Int = 12,         // الحد الأعلى يومياً
    val voiceShownIds: Set<String> = emptySet(), // التنبيهات التي ظهرت
    val voiceDayStamp: String = "",       // تاريخ عدّاد اليوم
    val voiceDayCount: Int = 0,           // عدد ما ظهر اليوم
    // اللغة: "ar" عربي (افتراضي)
    val language: String = "ar",
    // حجم خط عام
    val fontScale: Float = 1.0f,
    // صوت الأذان: رابط مخصص واسم الصوت
    val adhanVoiceUrl: String = "",
    val adhanVoiceName: String = "",
    // قارئ التلاوة
    val reciterId: String = "",
    // طبعة التفسير
    val tafsirEdition: String = "ar.muyassar",
    // سرعة التشغيل في مشغل التلاوة
    val playbackSpeed: Float = 1.0f,
    // وضع الحيض
    val haydActive: Boolean = false,
    // تفعيل يدوي لوضع رمضان
    val ramadanManual: Boolean = false,
    // منبّه السحور (دقائق)
    val suhoorReminderMinutes: Int = 30,
    // الإمساك (دقائق)
    val imsakMinutes: Int = 10,
    // أيام الصيام المختارة
    val fastingDays: Set<String> = emptySet(),
    // أجزاء ختمة القرآن المكتملة (١–٣٠)
    val khatmaJuz: Set<Int> = emptySet(),
    // الإذاعات المفضّلة
    val radioFavorites: Set<Int> = emptySet(),
    // صوت الأذان المدمج المختار
    val adhanBundledId: String = "beautiful",
    // آخر صفحة في المصحف
    val mushafPage: Int = 1,
    // تلوين التجويد
    val tajweedOn: Boolean = true,
    // خريطة الحج: خطوات منجزة
    val hajjDoneSteps: Set<String> = emptySet(),
    // محتوى يومي وساعة عرضه
    val dailyContentEnabled: Boolean = false,
    val dailyContentHour: Int = 7,
    // نجوم متراكمة للأطفال
    val kidsStars: Int = 0,
    // مكتبة القراءة: حجم خط قارئ الكتب (sp)
    val libraryFontSize: Float = 19f,
    // المفضّلة
    val babyFavorites: Set<String> = emptySet(),
    // دور المستخدم في التلقّي (افتراضي "student")
    val talaqqiRole: String = "student",
)
