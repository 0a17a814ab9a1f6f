package com.jaltarel.islamic.data

/**
 * What happens at each prayer time, in increasing order of intrusiveness.
 */
enum class PrayerAlertMode { SILENT, NOTIFICATION, ADHAN }
