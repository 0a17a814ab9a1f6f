/*
 * Holds one Hajj step: an id, a title and a short summary.
 */
package com.jaltarel.islamic.ui

internal data class HajjStep(val id: String, val title: String, val brief: String)
