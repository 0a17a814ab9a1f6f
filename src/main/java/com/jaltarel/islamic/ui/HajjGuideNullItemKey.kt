package com.jaltarel.islamic.ui

/**
 * Ignores its argument; the Nothing? return type allows only null.
 */
internal object HajjGuideNullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
