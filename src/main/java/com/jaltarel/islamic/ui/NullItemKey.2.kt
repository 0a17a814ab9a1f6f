package com.jaltarel.islamic.ui

// Gives every item the same, empty (null) value.
internal object NullItemKey : (Any?) -> Nothing? {
    /**
     * The input is ignored, and the Nothing? return type permits only null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
