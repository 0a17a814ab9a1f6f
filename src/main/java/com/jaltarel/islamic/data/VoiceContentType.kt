/*
 * Fixed set of content categories, with MIXED alongside three specific ones.
 */
package com.jaltarel.islamic.data

enum class VoiceContentType { ADHKAR, DUAS, SALAWAT, MIXED }
