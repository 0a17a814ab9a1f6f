package com.jaltarel.islamic.ui

/**
 * Returns null for every item, so no item ever gets a key.
 */
object HadithCollectionListDefaultKey : (@ParameterName(name = "item") Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
