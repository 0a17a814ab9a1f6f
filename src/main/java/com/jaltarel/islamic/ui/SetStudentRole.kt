package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp

internal suspend fun setStudentRole(app: JaltarelApp) {
    // copy changes only talaqqiRole; every other setting keeps its current value.
    app.settings.update { it.copy(talaqqiRole = "student") }
}
