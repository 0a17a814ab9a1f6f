package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.HifzCard
import com.jaltarel.islamic.data.Surah
import java.time.LocalDate

internal suspend fun addHifzCard(
    app: JaltarelApp,
    today: LocalDate,
    surahNo: MutableState<Int>,
    fromAyah: MutableState<Int>,
    toAyah: MutableState<Int>,
    cards: MutableState<List<HifzCard>>,
    surahs: MutableState<List<Surah>>,
) {
    val dao = app.db.dao()
    // Fields not passed here take HifzCard defaults; dueDate of today puts the card into the
    // current review at once.
    val card = HifzCard(
        surah = spacedSurahNo(surahNo),
        fromAyah = spacedFromAyah(fromAyah),
        toAyah = spacedToAyah(toAyah),
        dueDate = today.toString(),
        createdAt = System.currentTimeMillis(),
    )
    dao.upsertHifzCard(card)
    reloadSpacedReview(app, cards, surahs)
}
