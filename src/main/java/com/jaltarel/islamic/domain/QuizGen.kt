package com.jaltarel.islamic.domain

import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.Hadith
import com.jaltarel.islamic.data.HadithCollection
import com.jaltarel.islamic.data.Surah
import kotlin.random.Random

// Quiz question generator.
//
// Pure functions over parsed content passed in by the caller, so everything
// stays deterministic given the same [Random] (and therefore unit-testable).
// All distractors are wrong options drawn from the same input data: other
// verses of the same list, other surahs, or other hadith collections.
object QuizGen {

    /** "What is the next ayah of this ayah?" — a pair of consecutive verses. */
    fun nextAyah(ayahs: List<Ayah>, surahName: String, random: Random): QuizQuestion? {
        // Sorting by ayahInSurah makes neighbouring indices consecutive verses, whatever order the
        // caller passed them in.
        if (ayahs.size < 5) return null // need plenty of room for 3 decoys
        val sorted = ayahs.sortedBy { it.ayahInSurah }
        // The bound is size - 1, so idx is at most size - 2 and idx + 1 is always a valid next
        // verse.
        val idx = random.nextInt(sorted.size - 1)
        val prompt = sorted[idx]
        val correct = sorted[idx + 1]
        // A decoy never repeats the answer's text or another decoy's, as in completeAyah.
        val decoys = sorted.filter {
            it.globalNumber != correct.globalNumber && it.globalNumber != prompt.globalNumber &&
                it.textUthmani != correct.textUthmani
        }.distinctBy { it.textUthmani }.shuffled(random).take(3)
        // Verses that repeat one text can leave fewer than three decoys.
        if (decoys.size < 3) return null

        val options = (decoys.map { it.textUthmani } + correct.textUthmani).shuffled(random)
        return QuizQuestion(
            prompt = "ما الآية التالية لهذه الآية من $surahName؟\n${prompt.textUthmani}",
            options = options,
            correctIndex = options.indexOf(correct.textUthmani),
            sourceRef = "$surahName — الآية ${prompt.ayahInSurah} تليها الآية " +
                "${correct.ayahInSurah} (نص المصحف من الباك إند الموثق)",
        )
    }

    /** "Complete this ayah" — the missing trailing words of a verse. */
    fun completeAyah(ayahs: List<Ayah>, surahName: String, random: Random): QuizQuestion? {
        val candidates = ayahs.filter {
            it.textUthmani.trim().split(Regex("\\s+")).size >= 6
        }
        if (candidates.size < 4) return null
        val ayah = candidates.random(random)
        val words = ayah.textUthmani.trim().split(Regex("\\s+"))
        // Hides about a third of the words, at most three: 6 to 8 words hide 2, and 9 or more hide
        // 3.
        val take = minOf(3, words.size / 3)
        val first = words.dropLast(take).joinToString(" ")
        val missing = words.takeLast(take).joinToString(" ")

        // Each decoy uses the same number of trailing words from another verse, so every option is
        // the same length in words as the answer.
        val decoys = candidates
            .filter { it.globalNumber != ayah.globalNumber }
            .map { it.textUthmani.trim().split(Regex("\\s+")).takeLast(take).joinToString(" ") }
            .filter { it != missing }
            .distinct()
            .shuffled(random)
            .take(3)
        // Four candidates can still give fewer than three distinct endings once duplicates are
        // removed, so this check is separate from the one above.
        if (decoys.size < 3) return null

        val options = (decoys + missing).shuffled(random)
        return QuizQuestion(
            prompt = "أكمل الآية من $surahName:\n$first …",
            options = options,
            correctIndex = options.indexOf(missing),
            sourceRef = "$surahName — الآية ${ayah.ayahInSurah} " +
                "(نص المصحف من الباك إند الموثق)",
        )
    }

    /** "Which surah is this ayah from?" */
    fun whichSurah(ayah: Ayah, surahs: List<Surah>, random: Random): QuizQuestion? {
        // There is no question when the ayah's surah is not in the list.
        val correct = surahs.firstOrNull { it.number == ayah.surah } ?: return null
        val decoys = surahs.filter { it.number != ayah.surah }.shuffled(random).take(3)
        // The list needs at least four surahs: the correct one plus three others.
        if (decoys.size < 3) return null

        val options = (decoys.map { it.nameAr } + correct.nameAr).shuffled(random)
        return QuizQuestion(
            prompt = "من أي سورة هذه الآية؟\n${ayah.textUthmani}",
            options = options,
            correctIndex = options.indexOf(correct.nameAr),
            sourceRef = "${correct.nameAr} — الآية ${ayah.ayahInSurah} " +
                "(نص المصحف من الباك إند الموثق)",
        )
    }

    /**
     * "From which book is this hadith?" — distractors are the names of the
     * OTHER collections in the given list.
     */
    fun hadithBook(
        hadith: Hadith,
        collections: List<HadithCollection>,
        random: Random,
    ): QuizQuestion? {
        val correct = collections.firstOrNull { it.slug == hadith.collection } ?: return null
        val decoys = collections.filter { it.slug != hadith.collection }
            .shuffled(random).take(3)
        // The list needs at least four collections: the true one plus three others.
        if (decoys.size < 3) return null

        val options = (decoys.map { it.arabicName } + correct.arabicName).shuffled(random)
        // This is empty when the hadith has no grades. Blank parts are filtered out below, so the
        // explanation never ends up with a dangling separator.
        val grade = hadith.grades.joinToString("، ") { "${it.grader}: ${it.grade}" }
        return QuizQuestion(
            prompt = "من أي كتاب هذا الحديث؟\n${hadith.text}",
            options = options,
            correctIndex = options.indexOf(correct.arabicName),
            sourceRef = "${hadith.source} — ${correct.arabicName}، حديث رقم ${hadith.number}",
            explanation = listOf(
                if (grade.isNotBlank()) "الدرجة: $grade" else "",
                if (hadith.referenceBook.isNotBlank())
                    "المرجع: كتاب ${hadith.referenceBook}، حديث ${hadith.referenceHadith}"
                else "",
            ).filter { it.isNotBlank() }.joinToString(" — "),
        )
    }
}
