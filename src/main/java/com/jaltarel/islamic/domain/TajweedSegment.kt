package com.jaltarel.islamic.domain

/** A piece of verse text with its (optional) tajweed rule. */
data class TajweedSegment(val text: String, val rule: TajweedRule?)
