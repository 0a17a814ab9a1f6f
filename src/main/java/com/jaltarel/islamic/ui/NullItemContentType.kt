/*
 * Function object that maps every item, null included, to null.
 */
package com.jaltarel.islamic.ui

object NullItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
