/*
 * Holds fixed labels for settings screens as composable lambdas created once with the object, so
 * callers pass the same instance each time instead of building a new lambda on every
 * recomposition. Labels with a RowScope receiver fit button-style content slots. Labels without
 * one fit plain slots such as text field labels.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsSettingsScreens {

    /**
     * The RowScope receiver is not used by Text; it only makes this lambda's type match slots
     * declared with that receiver.
     */
    internal val minusLabel: @Composable RowScope.() -> Unit = {
        Text(text = "-")
    }

    internal val plusLabel: @Composable RowScope.() -> Unit = {
        Text(text = "+")
    }

    internal val detectGpsLabel: @Composable RowScope.() -> Unit = {
        Text(text = "تحديد موقعي تلقائيًا (GPS)")
    }

    internal val cityNameLabel: @Composable () -> Unit = {
        Text(text = "اسم المدينة")
    }

    internal val searchAndSetLabel: @Composable RowScope.() -> Unit = {
        Text(text = "ابحث واضبط")
    }

    internal val latitudeLabel: @Composable () -> Unit = {
        Text(text = "خط العرض")
    }

    internal val longitudeLabel: @Composable () -> Unit = {
        Text(text = "خط الطول")
    }

    internal val setLabel: @Composable RowScope.() -> Unit = {
        Text(text = "اضبط")
    }

    internal val saveCurrentLocationLabel: @Composable RowScope.() -> Unit = {
        Text(text = "احفظ الموقع الحالي")
    }

    internal val playAdhanNowLabel: @Composable RowScope.() -> Unit = {
        Text(text = "تشغيل الأذان الآن")
    }

    internal val stopLabel: @Composable RowScope.() -> Unit = {
        Text(text = "إيقاف")
    }

    internal val recheckLabel: @Composable RowScope.() -> Unit = {
        Text(text = "إعادة الفحص")
    }

    internal val fixLabel: @Composable RowScope.() -> Unit = {
        Text(text = "إصلاح")
    }

    /**
     * The trailing plus is part of the displayed text, not a separate element.
     */
    internal val quietStartLabel: @Composable RowScope.() -> Unit = {
        Text(text = "بدء الصمت +")
    }

    internal val quietEndLabel: @Composable RowScope.() -> Unit = {
        Text(text = "انتهاء الصمت +")
    }
}
