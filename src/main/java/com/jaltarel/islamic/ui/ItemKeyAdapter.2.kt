package com.jaltarel.islamic.ui

class ItemKeyAdapter<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * Looks up the key for items[index]. An index outside the list throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
