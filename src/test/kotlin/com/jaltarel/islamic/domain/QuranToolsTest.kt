/*
 * Exercises the Quran and hadith quiz generators, word-frequency counting with its meaning
 * question, the recitation word diff and tajweed colouring, all on small hand-built data. Every
 * generator takes an explicit Random, so each seed gives a repeatable question, and loops over
 * several seeds check that the rules hold whatever gets drawn. Generators return null when there
 * is too little material for four distinct options, and several assertions pin exactly those edge
 * cases.
 */
package com.jaltarel.islamic.domain

import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.Hadith
import com.jaltarel.islamic.data.HadithCollection
import com.jaltarel.islamic.data.HadithGrade
import com.jaltarel.islamic.data.QuranWord
import com.jaltarel.islamic.data.Surah
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class QuranToolsTest {
    /**
     * The arguments are the global number, surah number, number within the surah and text; the
     * last three fields are fixed because no test here reads them.
     */
    private fun ayah(g: Int, s: Int, n: Int, text: String) = Ayah(g, s, n, text, 1, 1, false)
    private val fatiha = listOf("بسم الله الرحمن الرحيم", "الحمد لله رب العالمين", "الرحمن الرحيم", "مالك يوم الدين",
        "إياك نعبد وإياك نستعين", "اهدنا الصراط المستقيم", "صراط الذين أنعمت عليهم غير المغضوب عليهم ولا الضالين")
        .mapIndexed { i, t -> ayah(i + 1, 1, i + 1, t) }
    /**
     * These four are numbered 2 to 5 within their surah and 9 to 12 globally, continuing after the
     * seven of the first list.
     */
    private val baqara = listOf("ذلك الكتاب لا ريب فيه هدى للمتقين", "الذين يؤمنون بالغيب ويقيمون الصلاة ومما رزقناهم ينفقون",
        "والذين يؤمنون بما أنزل إليك وما أنزل من قبلك وبالآخرة هم يوقنون", "أولئك على هدى من ربهم وأولئك هم المفلحون")
        .mapIndexed { i, t -> ayah(9 + i, 2, 2 + i, t) }

    private fun checkOptions(q: QuizQuestion) {
        // Every generated question must have exactly four options and no repeats.
        assertEquals(4, q.options.size)
        assertEquals(4, q.options.toSet().size)
    }

    @Test fun quizGeneration() {
        for (seed in 0..4) {
            // The input is reversed, so the generator has to find the following ayah by its
            // number, not by its list position.
            val next = QuizGen.nextAyah(fatiha.reversed(), "الفاتحة", Random(seed))!!
            checkOptions(next)
            // The prompt ends with a newline and the asked ayah; because ayahInSurah is one-based,
            // fatiha[ayahInSurah] is the ayah after it.
            val asked = fatiha.single { next.prompt.endsWith("\n" + it.textUthmani) }
            assertEquals(fatiha[asked.ayahInSurah].textUthmani, next.options[next.correctIndex])

            val complete = QuizGen.completeAyah(baqara, "البقرة", Random(seed))!!
            checkOptions(complete)
            // The prompt is a fixed heading, the ayah's opening words and an ellipsis; the correct
            // option must finish that ayah after a single space.
            val head = complete.prompt.removePrefix("أكمل الآية من البقرة:\n").removeSuffix(" …")
            assertTrue(baqara.any { it.textUthmani == head + " " + complete.options[complete.correctIndex] })
        }
        // Four ayahs are too few here, and the generator returns null instead of a question with
        // fewer options.
        assertNull(QuizGen.nextAyah(fatiha.take(4), "الفاتحة", Random(0)))
        // A refrain repeated through the surah gives no duplicate option.
        val refrain = listOf("أ", "ر", "ب", "ر", "ج", "ر", "د", "ر", "ه", "ر").mapIndexed { i, t -> ayah(i + 1, 55, i + 1, t) }
        // Ten seeds, so that several draws near the repeated text all keep four distinct options.
        for (seed in 0..9) checkOptions(QuizGen.nextAyah(refrain, "الرحمن", Random(seed))!!)
        assertNull(QuizGen.completeAyah(baqara.take(3), "البقرة", Random(0)))

        // Only the number and the Arabic name matter to whichSurah; the other fields are left
        // empty or fixed.
        val surahs = listOf(1 to "الفاتحة", 2 to "البقرة", 3 to "آل عمران", 4 to "النساء").map { (n, a) -> Surah(n, a, "", "", 7, "") }
        val which = QuizGen.whichSurah(baqara[0], surahs, Random(1))!!
        checkOptions(which)
        assertEquals("البقرة", which.options[which.correctIndex])
        // Three surahs cannot give four options, and an ayah whose surah 5 is absent from the list
        // has no right answer: both give null.
        assertNull(QuizGen.whichSurah(baqara[0], surahs.take(3), Random(1)))
        assertNull(QuizGen.whichSurah(ayah(10, 5, 1, "x"), surahs, Random(1)))

        val books = listOf("bukhari" to "صحيح البخاري", "muslim" to "صحيح مسلم", "abudawud" to "سنن أبي داود", "tirmidhi" to "جامع الترمذي")
            .map { (s, a) -> HadithCollection(s, s, a, 100, "") }
        val hadith = Hadith(1, "tirmidhi", "2516", "احفظ الله يحفظك", listOf(HadithGrade("Al-Albani", "Sahih")), "Sifat al-Qiyamah", "59", "sunnah.com")
        val hq = QuizGen.hadithBook(hadith, books, Random(2))!!
        checkOptions(hq)
        assertEquals("جامع الترمذي", hq.options[hq.correctIndex])
        // sourceRef joins the hadith's source, the collection's Arabic title and the hadith
        // number.
        assertEquals("sunnah.com — جامع الترمذي، حديث رقم 2516", hq.sourceRef)
        assertEquals("الدرجة: Al-Albani: Sahih — المرجع: كتاب Sifat al-Qiyamah، حديث 59", hq.explanation)
        // With no grades and an empty reference book, the explanation is the empty string rather
        // than labels with blanks.
        assertEquals("", QuizGen.hadithBook(hadith.copy(grades = emptyList(), referenceBook = ""), books, Random(2))!!.explanation)
    }

    @Test fun wordFrequencyAndMeaningQuestion() {
        val ayahs = listOf(ayah(6222, 112, 1, "قُلْ هُوَ ٱللَّهُ أَحَدٌ"), ayah(3, 1, 3, "ٱلرَّحْمَٰنِ ٱلرَّحِيمِ"),
            ayah(1, 1, 1, "بِسْمِ ٱللَّهِ ٱلرَّحْمَٰنِ ٱلرَّحِيمِ"))
        // The map from surah number to name is used only to label the example reference.
        val freqs = WordFrequency.compute(ayahs, mapOf(1 to "الفاتحة"))
        // Diacritics and alef forms are ignored; ties go in Arabic alphabetical order.
        assertEquals(listOf("الرحمن" to 2, "الرحيم" to 2, "الله" to 2, "احد" to 1), freqs.take(4).map { it.word to it.count })
        val rahman = freqs[0]
        assertEquals(1 to "الفاتحة — آية 1", rahman.exampleGlobal to rahman.exampleRef) // earliest ayah, whatever the input order
        // A surah missing from the name map is labelled by its number instead.
        assertEquals("سورة 112 — آية 1", freqs.single { it.word == "قل" }.exampleRef)

        val words = listOf(QuranWord(1, "بِسْمِ", "bis'mi", "In (the) name", "سمو", "اسْم", "N", "QAC"),
            QuranWord(3, "ٱلرَّحْمَٰنِ", "l-raḥmāni", "the Most Gracious", "رحم", "رَحْمٰن", "ADJ", "QAC"))
        // The list holds the correct meaning, an empty string and a repeat; dropping those leaves
        // three usable distractors.
        val distractors = listOf("the Lord", "the Most Gracious", "", "the Lord", "the Day", "the worlds")
        val q = WordFrequency.meaningQuestion(rahman, words, distractors, Random(3))!!
        assertEquals(setOf("the Lord", "the Day", "the worlds", "the Most Gracious"), q.options.toSet())
        assertEquals("the Most Gracious", q.options[q.correctIndex])
        // The word is shown with its diacritics as written in the example ayah, global number 1,
        // followed by that ayah's text.
        assertEquals("ما معنى كلمة «ٱلرَّحْمَٰنِ» في الآية؟\n" + ayahs[2].textUthmani, q.prompt)
        assertEquals("الجذر: رحم — المعنى: the Most Gracious", q.sourceRef)
        // take(5) drops "the worlds", leaving only two distinct distractors, so null.
        assertNull(WordFrequency.meaningQuestion(rahman, words, distractors.take(5), Random(3))) // two distinct left
        // With only the first QuranWord kept, no entry matches the word asked about, so null.
        assertNull(WordFrequency.meaningQuestion(rahman, words.take(1), distractors, Random(3)))
    }

    @Test fun recitationCheck() {
        // The comma after the second recited word is ignored; the diff aligns the words so that
        // one missing word and one extra word leave the others matched.
        val d = RecitationCheck.compare("بِسْمِ ٱللَّهِ ٱلرَّحْمَٰنِ ٱلرَّحِيمِ", "بسم الله، الرحيم الكريم")
        assertEquals(listOf(WordDiff("بسم", "بسم", WordStatus.MATCH), WordDiff("الله", "الله", WordStatus.MATCH),
            WordDiff("الرحمن", null, WordStatus.MISSING), WordDiff("الرحيم", "الرحيم", WordStatus.MATCH),
            WordDiff(null, "الكريم", WordStatus.EXTRA)), d)
        // 75 is three matches out of the four reference words; the extra recited word does not
        // lower it.
        assertEquals(75, RecitationCheck.matchPercent(d))
        // Every Arabic combining mark (U+064B–U+065F) is stripped, none splits a word.
        assertEquals(100, RecitationCheck.matchPercent(RecitationCheck.compare("قَيِّمٗا", "قيما")))
        // An empty reference gives no MISSING entries, only the recited words as EXTRA.
        assertEquals(listOf(WordDiff(null, "قل", WordStatus.EXTRA)), RecitationCheck.compare("", "قل"))
        // With no reference words the percentage is 0 rather than a division by zero.
        assertEquals(0, RecitationCheck.matchPercent(RecitationCheck.compare("", "قل")))
        assertEquals(0, RecitationCheck.matchPercent(RecitationCheck.compare("قل هو", "")))
    }

    @Test fun tajweedColouring() {
        // Each cluster is one base letter together with the marks that follow it.
        assertEquals(listOf("بِ", "سْ", "مِ"), Tajweed.clusters("بِسْمِ"))
        assertEquals(listOf(TajweedSegment("مِ", null), TajweedSegment("نْ", TajweedRule.IQLAB),
            TajweedSegment(" بَعْ", null), TajweedSegment("دِ", TajweedRule.QALQALA)), Tajweed.colorize("مِنْ بَعْدِ"))
        fun marks(t: String) = Tajweed.colorize(t).filter { it.rule != null }.map { it.text to it.rule }
        assertEquals(listOf("نَّ" to TajweedRule.GHUNNA), marks("إِنَّ"))
        assertEquals(listOf("نْ" to TajweedRule.IZHAR), marks("مَنْ آمَنَ"))
        assertEquals(listOf("نْ" to TajweedRule.IDGHAM), marks("مِنْ رَبِّهِمْ"))
        assertEquals(listOf("نْ" to TajweedRule.IKHFA), marks("أَنْتُمْ"))
        assertEquals(listOf("ا" to TajweedRule.MADD), marks("قَالَ"))
        // Long ya after kasra is madd; tanwin before a throat letter is izhar.
        assertEquals(listOf("ي" to TajweedRule.MADD, "مٌ" to TajweedRule.IZHAR, "ي" to TajweedRule.MADD), marks("عَلِيمٌ حَكِيمٌ"))
    }
}
