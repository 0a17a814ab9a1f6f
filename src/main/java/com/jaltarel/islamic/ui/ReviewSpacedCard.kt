/*
 * Grades one reviewed hifz card. SpacedRepetition.review takes the card's ease, interval,
 * repetitions and lapses plus the grade and returns a new state and next due date. These are
 * copied onto the card and upserted, after which the review state is reset and the lists reloaded.
 */
package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.HifzCard
import com.jaltarel.islamic.data.Surah
import com.jaltarel.islamic.domain.SpacedRepetition
import com.jaltarel.islamic.domain.SrsGrade
import com.jaltarel.islamic.domain.SrsState
import java.time.LocalDate

internal suspend fun reviewSpacedCard(
    card: HifzCard,
    grade: SrsGrade,
    today: LocalDate,
    app: JaltarelApp,
    reviewing: MutableState<HifzCard?>,
    showText: MutableState<Boolean>,
    cards: MutableState<List<HifzCard>>,
    surahs: MutableState<List<Surah>>,
) {
    val (newState, nextDue) = SpacedRepetition.review(
        state = SrsState(card.ease, card.intervalDays, card.repetitions, card.lapses),
        grade = grade, today = today,
    )
    val dao = app.db.dao()
    dao.upsertHifzCard(card.copy(
        ease = newState.ease,
        intervalDays = newState.intervalDays,
        repetitions = newState.repetitions,
        lapses = newState.lapses,
        dueDate = nextDue.toString(),
    ))
    // Passes null for the reviewing card and false for showText through their setters before the
    // reload, so no graded card stays open.
    setSpacedReviewing(reviewing, null); setSpacedShowText(showText, false)
    reloadSpacedReview(app, cards, surahs)
}
