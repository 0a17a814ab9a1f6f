package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda captures nothing, so one instance serves every caller and every recomposition. The
 * labels are fixed Arabic literals, so changing wording means editing the strings here.
 */
object ComposableSingletonsSettingsScreens {

    /**
     * The RowScope receiver means this can only be passed where row-scoped content is expected.
     */
    internal val `lambda$-1244866114`: @Composable RowScope.() -> Unit = {
        Text(text = "-")
    }

    internal val `lambda$-527153227`: @Composable RowScope.() -> Unit = {
        Text(text = "+")
    }

    internal val `lambda$-2005380340`: @Composable RowScope.() -> Unit = {
        Text(text = "تحديد موقعي تلقائيًا (GPS)")
    }

    /**
     * Unlike its neighbours, this has no RowScope receiver, so it fits plain composable slots
     * instead.
     */
    internal val `lambda$1948006445`: @Composable () -> Unit = {
        Text(text = "اسم المدينة")
    }

    internal val `lambda$-367744637`: @Composable RowScope.() -> Unit = {
        Text(text = "ابحث واضبط")
    }

    internal val `lambda$524151570`: @Composable () -> Unit = {
        Text(text = "خط العرض")
    }

    internal val `lambda$839263689`: @Composable () -> Unit = {
        Text(text = "خط الطول")
    }

    internal val `lambda$1824769156`: @Composable RowScope.() -> Unit = {
        Text(text = "اضبط")
    }

    internal val `lambda$-277684347`: @Composable RowScope.() -> Unit = {
        Text(text = "احفظ الموقع الحالي")
    }

    internal val `lambda$-988663282`: @Composable RowScope.() -> Unit = {
        Text(text = "تشغيل الأذان الآن")
    }

    internal val `lambda$1325638533`: @Composable RowScope.() -> Unit = {
        Text(text = "إيقاف")
    }

    internal val `lambda$-1021598330`: @Composable RowScope.() -> Unit = {
        Text(text = "إعادة الفحص")
    }

    internal val `lambda$-1228558631`: @Composable RowScope.() -> Unit = {
        Text(text = "إصلاح")
    }

    internal val `lambda$-696543141`: @Composable RowScope.() -> Unit = {
        Text(text = "بدء الصمت +")
    }

    internal val `lambda$-120670140`: @Composable RowScope.() -> Unit = {
        Text(text = "انتهاء الصمت +")
    }
}
