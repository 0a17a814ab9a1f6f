package com.jaltarel.islamic.domain

/** Heir counts + presence flags. */
data class Heirs(
    val husband: Boolean = false,
    val wives: Int = 0,
    val father: Boolean = false,
    val mother: Boolean = false,
    val sons: Int = 0,
    val daughters: Int = 0,
    val fullBrothers: Int = 0,
    val fullSisters: Int = 0,
    val paternalBrothers: Int = 0,
    val paternalSisters: Int = 0,
    val maternalSiblings: Int = 0,
    val grandfather: Boolean = false,
    val grandmothers: Int = 0,
    val sonsSons: Int = 0,
    val sonsDaughters: Int = 0,
    val daughterChildren: Int = 0,
    val sisterChildren: Int = 0,
    val maternalUncles: Int = 0,
    val maternalAunts: Int = 0,
    val paternalAunts: Int = 0,
    val maternalGrandfather: Boolean = false
)
