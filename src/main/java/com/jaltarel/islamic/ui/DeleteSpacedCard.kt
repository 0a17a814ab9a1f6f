/*
 * Deletes one hifz card by its id through the DAO, then reloads the spaced-review state so the
 * card and surah lists match storage.
 */
package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.HifzCard
import com.jaltarel.islamic.data.Surah

internal suspend fun deleteSpacedCard(
    app: JaltarelApp,
    card: HifzCard,
    cards: MutableState<List<HifzCard>>,
    surahs: MutableState<List<Surah>>,
) {
    app.db.dao().deleteHifzCard(card.id)
    reloadSpacedReview(app, cards, surahs)
}
