/*
 * Checks the pure calculators ZakatCalc, IddaCalc, FidyaCalc and QadaEstimator against expected
 * values worked out by hand, with no Android involved.
 */
package com.jaltarel.islamic.domain

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CalculatorsTest {
    @Test fun zakatOnLivestock() {
        // 39 is below the 40 minimum; 40 to 120 give 1, 121 gives 2, 201 to 399 give 3, and from
        // 400 on it is one per hundred (400 gives 4, 500 gives 5).
        assertEquals(listOf(0, 1, 1, 2, 3, 3, 4, 5), listOf(39, 40, 120, 121, 201, 399, 400, 500).map { ZakatCalc.sheepZakat(it) })
        // Cattle: a tabi' for each 30 and a musinna for each 40.
        assertEquals(listOf(0 to 0, 1 to 0, 0 to 1, 2 to 0, 1 to 1, 0 to 3, 1 to 0),
            listOf(29, 30, 40, 60, 70, 120, 35).map { ZakatCalc.cattleZakat(it) })
        assertEquals("لا زكاة", ZakatCalc.camelsZakat(4))
        assertEquals("شاة واحدة", ZakatCalc.camelsZakat(5))
        assertEquals("بنت مخاض (سنة)", ZakatCalc.camelsZakat(25))
        assertEquals("حقتان", ZakatCalc.camelsZakat(120))
        // Past 120: a bint labun for each 40 and a hiqqa for each 50.
        assertEquals("2 بنت لبون + 1 حقة", ZakatCalc.camelsZakat(130))
        // 150 = 3 × 50.
        assertEquals("3 حقة", ZakatCalc.camelsZakat(150))
    }

    @Test fun zakatOnWealthAndProduce() {
        // 85 g × 60 × 2.5% = 127.5; at 84.9 g the amount is under 85 g, so 0.
        assertEquals(127.5, ZakatCalc.goldZakat(85.0, 60.0), 1e-9)
        assertEquals(0.0, ZakatCalc.goldZakat(84.9, 60.0), 0.0)
        // 595 × 1 × 2.5% = 14.875; 594 is under the threshold, so 0.
        assertEquals(14.875, ZakatCalc.silverZakat(595.0, 1.0), 1e-9)
        assertEquals(0.0, ZakatCalc.silverZakat(594.0, 1.0), 0.0)
        // The threshold is 85 × 50 = 4250, and 4250 × 2.5% = 106.25; 4249 is under it.
        assertEquals(106.25, ZakatCalc.moneyZakat(4250.0, 50.0), 1e-9) // nisab = 85 g of gold
        assertEquals(0.0, ZakatCalc.moneyZakat(4249.0, 50.0), 0.0)
        // A gold price of 0 gives 0 rather than making every amount reach a zero threshold.
        assertEquals(0.0, ZakatCalc.moneyZakat(4250.0, 0.0), 0.0)
        // 4 × 2.5 = 10; a negative count gives 0.
        assertEquals(10.0, ZakatCalc.fitrZakat(4, 2.5), 1e-9)
        assertEquals(0.0, ZakatCalc.fitrZakat(-1, 2.5), 0.0)
        // 653 × 1/20 = 32.65, 1000 × 1/10 = 100, and 652 is under the threshold.
        assertEquals(32.65, ZakatCalc.cropsZakat(653.0, irrigated = true), 1e-9) // a twentieth when watered by effort
        assertEquals(100.0, ZakatCalc.cropsZakat(1000.0, irrigated = false), 1e-9) // a tenth when rain-fed
        assertEquals(0.0, ZakatCalc.cropsZakat(652.0, irrigated = false), 0.0)
        assertEquals(200.0, ZakatCalc.rikazZakat(1000.0), 1e-9) // a fifth
    }

    @Test fun idda() {
        val jan31 = LocalDate.of(2023, 1, 31)
        // Three months on from a 31st lands on the 30th, since the shorter month's last day is
        // used.
        assertEquals(LocalDate.of(2023, 4, 30), IddaCalc.endDate(IddaKind.DIVORCE_NO_CYCLES, jan31))
        assertEquals(LocalDate.of(2023, 6, 10), IddaCalc.endDate(IddaKind.WIDOW, jan31)) // four months and ten days
        // These kinds have no fixed length, so no end date is given.
        assertNull(IddaCalc.endDate(IddaKind.DIVORCE_CYCLES, jan31))
        assertNull(IddaCalc.endDate(IddaKind.PREGNANT, jan31))
        assertEquals("أربعة أشهر وعشرة أيام — البقرة 234", IddaCalc.describe(IddaKind.WIDOW))
    }

    @Test fun fidyaAndKaffara() {
        // 30 × 10 = 300; a negative count gives 0.
        assertEquals(300.0, FidyaCalc.fastingFidya(30, 10.0), 1e-9)
        assertEquals(0.0, FidyaCalc.fastingFidya(-3, 10.0), 0.0)
        // true gives 2, false gives 1.
        assertEquals(2 to 1, FidyaCalc.aqiqaSheep(true) to FidyaCalc.aqiqaSheep(false))
        // 60 × 10 for the major kaffara and 10 × 10 for the oath; the wasiyya cap is a third, 900
        // / 3 = 300.
        assertEquals(600.0, FidyaCalc.majorKaffara(10.0), 1e-9)
        assertEquals(100.0, FidyaCalc.oathKaffara(10.0), 1e-9)
        assertEquals(300.0, FidyaCalc.wasiyyaMax(900.0), 1e-9)
    }

    @Test fun qadaEstimate() {
        // Accountable at 15, regular from 20, now 30, missing 10 days a year: 5 × 365 + 10 × 10 = 1925 days.
        assertEquals(QadaEstimate(1925, 1925, 9625, 0), QadaEstimator.estimatePrayers(30, 15, 20, 10, 0))
        // Hayd of 7 days a month over 15 years (1260 days) is taken off.
        assertEquals(QadaEstimate(665, 665, 3325, 1260), QadaEstimator.estimatePrayers(30, 15, 20, 10, 7))
        // Regular from age 15 leaves only 15 × 5 = 75 days, less than the 1260 taken off for hayd,
        // and the result stops at 0.
        assertEquals(0, QadaEstimator.estimatePrayers(30, 15, 15, 5, 7).owedDays)
        assertEquals(69, QadaEstimator.estimateFasts(3, 30, 7))
        val jan1 = LocalDate.of(2024, 1, 1)
        // 10 owed at 3 a day needs 4 days, landing on the 5th.
        assertEquals(LocalDate.of(2024, 1, 5), QadaEstimator.completionDate(10, 3, jan1))
        assertEquals(jan1, QadaEstimator.completionDate(0, 3, jan1))
        // 0 owed gives the start date; 0 a day gives null, since it would never finish.
        assertNull(QadaEstimator.completionDate(10, 0, jan1))
    }
}
