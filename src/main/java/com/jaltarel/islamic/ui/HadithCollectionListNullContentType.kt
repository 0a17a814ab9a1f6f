package com.jaltarel.islamic.ui

/**
 * Returns null for every item, so no item ever gets a content type.
 */
object HadithCollectionListNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
