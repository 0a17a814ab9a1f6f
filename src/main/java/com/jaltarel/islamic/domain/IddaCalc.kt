package com.jaltarel.islamic.domain

import java.time.LocalDate

/**
 * Pure helpers for the Iddah (waiting period) calculation.
 */
object IddaCalc {

    /** A references/descriptions line per [kind] (Arabic UI strings). */
    fun describe(kind: IddaKind): String = when (kind) {
        IddaKind.DIVORCE_CYCLES -> "ثلاثة قروء (ثلاث حيضات) — البقرة 228"
        IddaKind.DIVORCE_NO_CYCLES -> "ثلاثة أشهر — الطلاق 4"
        IddaKind.WIDOW -> "أربعة أشهر وعشرة أيام — البقرة 234"
        IddaKind.PREGNANT -> "حتى وضع الحمل — الطلاق 4"
    }

    /**
     * A whole-month end date where one exists, else null (cycle-based or
     * pregnancy-based kinds have no calendar end). Calendar-month arithmetic via
     * [LocalDate.plusMonths] so a 31 Jan start lands on 30 Apr (clamped).
     */
    fun endDate(kind: IddaKind, start: LocalDate): LocalDate? = when (kind) {
        IddaKind.DIVORCE_NO_CYCLES -> start.plusMonths(3)
        // Months are added before days. For example, 31 Jan in a non-leap year gives 31 May, then
        // 10 Jun.
        IddaKind.WIDOW -> start.plusMonths(4).plusDays(10)
        IddaKind.DIVORCE_CYCLES, IddaKind.PREGNANT -> null
    }
}
