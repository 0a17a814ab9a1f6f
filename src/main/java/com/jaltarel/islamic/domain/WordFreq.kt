package com.jaltarel.islamic.domain

/**
 * A row built by WordFrequency.compute; the example fields come from the word's earliest ayah.
 */
data class WordFreq(
    val word: String,          // unique word skeleton
    val count: Int,            // frequency across the given ayahs
    val exampleGlobal: Int,    // first ayah where it appears (context for display)
    val exampleRef: String,
    val exampleText: String
)
