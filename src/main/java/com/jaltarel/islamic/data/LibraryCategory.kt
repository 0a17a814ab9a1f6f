package com.jaltarel.islamic.data

/** One library category, with its total count. */
data class LibraryCategory(val name: String, val total: Int)
