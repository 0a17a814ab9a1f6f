/*
 * Plain immutable record of one article: id, title, body, category and source.
 */
package com.jaltarel.islamic.data

data class Article(val id: Int, val title: String, val body: String,
                   val category: String, val source: String)
