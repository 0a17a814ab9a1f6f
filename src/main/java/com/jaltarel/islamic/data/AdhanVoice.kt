/*
 * Holds an adhan voice's URL, display name and source as plain values.
 */
package com.jaltarel.islamic.data

data class AdhanVoice(val url: String, val name: String, val source: String)
