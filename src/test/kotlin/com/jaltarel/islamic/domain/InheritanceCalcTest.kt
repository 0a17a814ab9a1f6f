package com.jaltarel.islamic.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InheritanceCalcTest {
    private fun shares(r: InheritanceResult) = r.shares.associate { it.heir to it.totalShare.toString() }
    private fun shares(h: Heirs) = shares(InheritanceCalc.compute(h))

    @Test fun fixedSharesAndResiduaries() {
        // Husband 1/4 with a child; the son takes twice the daughter's part of the remaining 3/4.
        assertEquals(mapOf("الزوج" to "1/4", "الأبناء" to "1/2", "البنات" to "1/4"), shares(Heirs(husband = true, sons = 1, daughters = 1)))
        // Wives 1/8 together, mother 1/6, two daughters 2/3, full brother the remaining 1/24.
        val r = InheritanceCalc.compute(Heirs(wives = 2, mother = true, daughters = 2, fullBrothers = 1))
        assertEquals(mapOf("الزوجات" to "1/8", "الأم" to "1/6", "البنات" to "2/3", "الإخوة الأشقاء" to "1/24"), shares(r))
        assertEquals("1/16", r.shares.first { it.heir == "الزوجات" }.perPersonShare.toString())
        // A full sister with a daughter takes the remainder (residuary with another).
        assertEquals(mapOf("البنات" to "1/2", "الأخوات الشقيقات" to "1/2"), shares(Heirs(daughters = 1, fullSisters = 1)))
    }

    @Test fun fatherWithDaughterTakesSixthPlusRemainder() {
        val r = InheritanceCalc.compute(Heirs(father = true, mother = true, daughters = 1))
        assertEquals(mapOf("الأم" to "1/6", "الأب" to "1/3", "البنات" to "1/2"), shares(r))
        val father = r.shares.single { it.heir == "الأب" }
        assertEquals(Fraction.of(1, 3), father.perPersonShare)
        assertTrue(father.rule.endsWith("+ الباقي تعصيبًا"))
    }

    // Husband, mother and two full sisters: 1/2 + 1/6 + 2/3 = 8/6, so the base 6 rises to 8.
    @Test fun awl() {
        val r = InheritanceCalc.compute(Heirs(husband = true, mother = true, fullSisters = 2))
        assertTrue(r.awl)
        assertEquals(mapOf("الزوج" to "3/8", "الأم" to "1/8", "الأخوات الشقيقات" to "1/2"), shares(r))
    }

    // Husband 1/4 stays; the 1/12 left is returned to mother (1/6) and daughter (1/2) as 1:3 of 3/4.
    @Test fun radd() {
        val r = InheritanceCalc.compute(Heirs(husband = true, mother = true, daughters = 1))
        assertTrue(r.radd)
        assertEquals(mapOf("الزوج" to "1/4", "الأم" to "3/16", "البنات" to "9/16"), shares(r))
    }

    @Test fun umariyyatan() {
        assertEquals(mapOf("الزوج" to "1/2", "الأم" to "1/6", "الأب" to "1/3"), shares(Heirs(husband = true, mother = true, father = true)))
        assertEquals(mapOf("الزوجات" to "1/4", "الأم" to "1/4", "الأب" to "1/2"), shares(Heirs(wives = 1, mother = true, father = true)))
    }

    // Husband 1/2, mother 1/6, and the third shared per head by two maternal siblings and a full brother.
    @Test fun mushtaraka() {
        val r = InheritanceCalc.compute(Heirs(husband = true, mother = true, maternalSiblings = 2, fullBrothers = 1))
        assertEquals(mapOf("الزوج" to "1/2", "الأم" to "1/6", "الإخوة لأم" to "2/9", "الإخوة الأشقاء" to "1/9"), shares(r))
        assertEquals(setOf("1/9"), r.shares.drop(2).map { it.perPersonShare.toString() }.toSet())
        assertFalse(r.awl || r.radd)
        // A full sister is one more head in the shared third.
        val withSister = InheritanceCalc.compute(Heirs(husband = true, mother = true, maternalSiblings = 2, fullBrothers = 1, fullSisters = 1))
        assertEquals(mapOf("الزوج" to "1/2", "الأم" to "1/6", "الإخوة لأم" to "1/6", "الإخوة الأشقاء" to "1/6"), shares(withSister))
        assertEquals(setOf("1/12"), withSister.shares.drop(2).map { it.perPersonShare.toString() }.toSet())
    }

    // Only a wife and relatives through women: the wife keeps 1/4, the rest goes per head.
    @Test fun dhawuAlArham() {
        val r = InheritanceCalc.compute(Heirs(wives = 1, daughterChildren = 2, maternalUncles = 1))
        assertEquals(mapOf("الزوجات" to "1/4", "أولاد البنت" to "1/2", "الأخوال" to "1/4"), shares(r))
        assertFalse(r.radd)
        // A sharer other than the spouse blocks them and takes the rest by radd.
        assertEquals(mapOf("الأم" to "1"), shares(Heirs(mother = true, maternalUncles = 1)))
    }
}
