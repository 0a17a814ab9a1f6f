/*
 * Plain chapter number and title pair, with no Room table annotation.
 */
package com.jaltarel.islamic.data

data class Chapter(val no: Int, val title: String)
