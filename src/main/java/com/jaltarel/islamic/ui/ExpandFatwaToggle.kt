package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.data.Fatwa

// جعل إظهار الإجابة لكل فتوى على حدة مع توسيع النص عند الضغط.
class ExpandFatwaToggle(
    private val fatwa: Fatwa,
    private val expandedFatwa: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        // One shared id keeps only one fatwa open; tapping it again collapses it.
        expandedFatwa.value = if (expandedFatwa.value == fatwa.id) null else fatwa.id
    }
}
