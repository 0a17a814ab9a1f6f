package com.jaltarel.islamic

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.jaltarel.islamic.data.Api
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The whole app as MainActivity shows it: start, tabs, every destination and back, the update dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val applier = sendSnapshotChangesFromMainLooper()
    @After fun stop() = applier.dispose()

    private fun launch(mandatory: Boolean = false, versionCode: Int = 107): ActivityScenario<MainActivity> {
        Stub.server.db.getJSONObject("latest_version").put("mandatory", mandatory).put("versionCode", versionCode)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return ActivityScenario.launch<MainActivity>(intent).also { app.awaitStart() }
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil("$text shows", 20_000) { shows(text) }
    private fun back(s: ActivityScenario<MainActivity>) { s.onActivity { it.onBackPressedDispatcher.onBackPressed() }; compose.waitForIdle() }

    @Test
    fun startsToHomeWithTheDailyContentAndEachTabOpens() {
        launch().use {
            val daily = runBlocking { Api.fetchDaily() }
            waitFor("لاحقًا")
            compose.onNodeWithText("لاحقًا").performClick()
            waitFor(daily.verseText!!)
            assertTrue(shows("آية اليوم") && shows(daily.hadithText!!))
            listOf("القرآن" to "الفاتحة", "الأذكار" to "أذكار الصباح", "المكتبة" to "رياض الصالحين",
                "المزيد" to "الحاسبات الشرعية", "الرئيسية" to "آية اليوم").forEach { (tab, content) ->
                compose.onAllNodesWithText(tab).onLast().performClick()
                waitFor(content)
            }
        }
    }

    @Test
    fun everyDestinationOfMoreAndSettingsHubOpensAndBackReturns() {
        val more = listOf("القبلة", "السبحة", "متعقب الصلاة", "جدول المواقيت الشهري", "أوقات الكراهة والجمعة", "وضع رمضان",
            "متتبع القضاء المتقدم", "المصحف", "فحص التلاوة", "التلقّي (طالب / معلم)", "مراجعة الحفظ المتباعدة",
            "تدريب كلمات قرآنية", "مسابقات إسلامية", "البحث الموحّد", "الحديث الشريف", "أسماء الله الحسنى", "السيرة النبوية",
            "قصص الأنبياء", "الرقية الشرعية", "دعاء حسب الشعور", "دليل الحج والعمرة", "الحاسبات الشرعية", "الإذاعات",
            "المساجد القريبة", "التقويم والمحوّل", "بطاقات التهنئة", "وضع الأطفال", "أسماء مواليد", "رجوع بي")
        val hub = listOf("prayer_settings", "location", "readiness", "voice").map { com.jaltarel.islamic.ui.Strings.t(it, "ar") }
        launch(versionCode = 106).use { s ->
            fun openMore() { compose.onAllNodesWithText("المزيد").onLast().performClick(); waitFor("الحاسبات الشرعية") }
            fun open(label: String) {
                compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(label))
                compose.onAllNodesWithText(label).onFirst().performClick()
                compose.waitUntil("$label opens", 20_000) { !shows("الرئيسية") }
            }
            more.forEach { label ->
                openMore(); open(label)
                back(s); waitFor("الرئيسية")
            }
            hub.forEach { label ->
                openMore(); open("الإعدادات")
                waitFor(label); compose.onNodeWithText(label).performClick(); compose.waitForIdle()
                assertTrue("$label opened", !shows("الرئيسية"))
                back(s); waitFor("الرئيسية")
            }
        }
    }

    @Test
    fun aNewerVersionShowsTheUpdateDialogAndAMandatoryOneStays() {
        launch(versionCode = 106).use { compose.waitForIdle(); assertTrue(!shows("تحديث الآن")) }
        launch(mandatory = true).use { s ->
            waitFor("تحديث الآن")
            assertEquals(false, shows("لاحقًا"))
            back(s)
            assertTrue(shows("تحديث الآن"))
        }
    }

    companion object {
        @AfterClass @JvmStatic fun stopStub() = Stub.stop()
    }
}
