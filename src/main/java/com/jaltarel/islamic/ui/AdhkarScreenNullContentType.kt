package com.jaltarel.islamic.ui

/**
 * Maps every input to null, whatever it is given.
 */
object AdhkarScreenNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
