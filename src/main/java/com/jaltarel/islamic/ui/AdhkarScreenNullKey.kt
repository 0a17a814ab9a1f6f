package com.jaltarel.islamic.ui

/**
 * Maps every input to null, whatever it is given.
 */
object AdhkarScreenNullKey : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
