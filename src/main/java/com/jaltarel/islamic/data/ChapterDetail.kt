/*
 * Chapter text and source reference, like the cached row but without slug.
 */
package com.jaltarel.islamic.data

data class ChapterDetail(val no: Int, val title: String, val text: String, val sourceRef: String)
