package com.jaltarel.islamic.domain

/**
 * A single generated multiple-choice question.
 *
 * @param prompt the question stem (already includes the source ayah/hadith text)
 * @param options the choices, already shuffled
 * @param correctIndex index into [options] of the true answer
 * @param sourceRef citation shown after answering (Quran ayah line / hadith ref)
 * @param explanation optional extra note (e.g. the hadith grade) shown with the citation
 */
data class QuizQuestion(
    val prompt: String,
    val options: List<String>,
    val correctIndex: Int,
    val sourceRef: String,
    val explanation: String = "",
)
