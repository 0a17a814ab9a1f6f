package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp

/** Store "teacher" in the app settings */
internal suspend fun setTeacherRole(app: JaltarelApp) {
    // copy keeps every other setting; only talaqqiRole becomes the literal "teacher".
    app.settings.update { it.copy(talaqqiRole = "teacher") }
}
