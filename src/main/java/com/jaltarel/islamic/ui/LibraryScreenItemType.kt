/*
 * A function object that maps any item, including null, to null.
 */
package com.jaltarel.islamic.ui

object LibraryScreenItemType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
