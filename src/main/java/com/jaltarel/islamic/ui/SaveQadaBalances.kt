/*
 * Stores a qada estimate. Each obligatory prayer is written under its name with est.perPrayer, and
 * a "FAST" row holds the fasts count. Every row is stamped with the current time, and then the
 * balances map is reloaded.
 */
package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.QadaBalance
import com.jaltarel.islamic.domain.Prayer
import com.jaltarel.islamic.domain.QadaEstimate

internal suspend fun saveQadaBalances(
    app: JaltarelApp,
    obligatory: List<Prayer>,
    est: QadaEstimate,
    fasts: Int,
    balances: MutableState<Map<String, Int>>,
) {
    val dao = app.db.dao()
    obligatory.forEach { p ->
        dao.upsertQada(QadaBalance(p.name, est.perPrayer, System.currentTimeMillis()))
    }
    dao.upsertQada(QadaBalance("FAST", fasts, System.currentTimeMillis()))
    reloadQadaBalances(app, balances)
}
