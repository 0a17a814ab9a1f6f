/*
 * Content-type function that returns null for any item given.
 */
package com.jaltarel.islamic.ui

object KidsModeNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
