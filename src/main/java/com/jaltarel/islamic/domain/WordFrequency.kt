package com.jaltarel.islamic.domain

import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.QuranWord
import kotlin.random.Random

object WordFrequency {

    /** Unique-word frequency across the Mushaf, most frequent first (ties by word). */
    fun compute(ayahs: List<Ayah>, surahNames: Map<Int, String>): List<WordFreq> {
        val count = LinkedHashMap<String, Int>()
        val firstAyah = LinkedHashMap<String, Ayah>()
        // Sorting by globalNumber makes firstAyah hold the earliest occurrence, whatever order the
        // input is in.
        for (a in ayahs.sortedBy { it.globalNumber }) {
            for (w in ArabicText.words(a.textUthmani)) {
                count[w] = (count[w] ?: 0) + 1
                if (w !in firstAyah) firstAyah[w] = a
            }
        }
        // Example: counts {b:3, a:3, c:5} give the order c, a, b.
        return count.entries
            .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
            .map { (w, c) ->
                val a = firstAyah.getValue(w)
                WordFreq(
                    word = w,
                    count = c,
                    exampleGlobal = a.globalNumber,
                    exampleRef = "${surahNames[a.surah] ?: "سورة ${a.surah}"} — آية ${a.ayahInSurah}",
                    exampleText = a.textUthmani
                )
            }
    }

    /**
     * Quiz question asking for the meaning of the word as it appears in the example ayah,
     * with its translation as the correct answer and 3 distinct other translations as distractors.
     * Returns null if no matching example word or not enough distractors exist.
     */
    fun meaningQuestion(
        freq: WordFreq,
        exampleWords: List<QuranWord>,
        distractorTranslations: List<String>,
        random: Random
    ): QuizQuestion? {
        // Compares the normalized example text with the stored word. Blank translations are
        // skipped because they cannot serve as the answer.
        val target = exampleWords.firstOrNull {
            ArabicText.normalize(it.textUthmani) == freq.word && it.translationEn.isNotBlank()
        } ?: return null
        // Dropping the correct translation and any duplicates keeps the four choices distinct, so
        // indexOf finds exactly one answer.
        val distractors = distractorTranslations.filter { it.isNotBlank() && it != target.translationEn }
            .distinct().shuffled(random).take(3)
        if (distractors.size < 3) return null
        val choices = (distractors + target.translationEn).shuffled(random)
        val answerIndex = choices.indexOf(target.translationEn)
        return QuizQuestion(
            prompt = "ما معنى كلمة «${target.textUthmani}» في الآية؟\n${freq.exampleText}",
            options = choices,
            correctIndex = answerIndex,
            explanation = "المثال: ${freq.exampleRef} — المعنى والجذر من بيانات كلمات القرآن (${target.morphologySource})",
            sourceRef = "الجذر: ${target.root} — المعنى: ${target.translationEn}"
        )
    }
}
