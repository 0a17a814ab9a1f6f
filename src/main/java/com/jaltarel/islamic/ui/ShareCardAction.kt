/*
 * Shares a dua's text as plain text through the system chooser, adding a fixed signature line
 * after a blank line.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import android.content.Intent
import com.jaltarel.islamic.data.Dua

internal class ShareCardAction(
    private val context: Context,
    private val card: Dua,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TEXT,
                "${card.text}\n\n— زيدان الاسلامي",
            )
        }
        // Wrapping the intent in a chooser lets the user pick the target app each time.
        context.startActivity(Intent.createChooser(intent, "مشاركة البطاقة"))
    }
}
