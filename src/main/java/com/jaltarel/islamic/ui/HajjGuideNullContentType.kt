package com.jaltarel.islamic.ui

/**
 * Ignores its argument; the Nothing? return type allows only null.
 */
internal object HajjGuideNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
