package com.jaltarel.islamic

import android.os.Build
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidBuildTest {
    @Test
    fun androidClassesAndGeneratedResourcesLoad() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        assertEquals(35, Build.VERSION.SDK_INT)
        assertEquals("com.jaltarel.islamic", ctx.packageName)
        assertEquals("خطاب الإسلامي", ctx.getString(R.string.app_name))
    }
}
