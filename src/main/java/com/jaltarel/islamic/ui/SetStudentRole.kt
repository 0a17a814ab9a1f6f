package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp

private suspend fun setStudentRole(app: JaltarelApp) {
    // copy changes only role; every other setting keeps its current value.
    app.settings.update { it.copy(role = "student") }
}
