package com.jaltarel.islamic.domain

/** One alignment row. */
data class WordDiff(val refWord: String?, val spokenWord: String?, val status: WordStatus)
