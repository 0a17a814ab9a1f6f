package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.domain.FidyaCalc
import com.jaltarel.islamic.domain.Heirs
import com.jaltarel.islamic.domain.IddaCalc
import com.jaltarel.islamic.domain.IddaKind
import com.jaltarel.islamic.domain.InheritanceCalc
import com.jaltarel.islamic.domain.ZakatCalc
import java.time.LocalDate

private typealias CalculatorLabels = ComposableSingletonsCalculatorsScreen

/** The Heirs fields in constructor order; "(0/1)" marks the ones that are present or not. */
private val HEIR_LABELS = listOf(
    "الزوج (0/1)", "الزوجات", "الأب (0/1)", "الأم (0/1)", "الأبناء", "البنات", "الإخوة الأشقاء", "الأخوات الشقيقات",
    "الإخوة لأب", "الأخوات لأب", "الإخوة لأم", "الجد (0/1)", "الجدات", "أبناء الابن", "بنات الابن", "أولاد البنات",
    "أولاد الأخوات", "الأخوال", "الخالات", "العمات", "الجد لأم (0/1)",
)

/** An empty field reads as 0; anything not a finite number ≥ 0 is refused. */
private fun num(field: MutableState<String>): Double =
    field.value.trim().ifEmpty { "0" }.toDouble().also { require(it >= 0 && it.isFinite()) }

private fun money(d: Double) = "%.2f".format(d)

/** Runs a calculation; a refused field gives the error line instead. */
private fun calc(block: () -> String): String =
    runCatching(block).getOrElse { "قيمة غير صالحة — أدخل أرقامًا موجبة فقط" }

@Composable
internal fun NumField(label: String, value: MutableState<String>, modifier: Modifier = Modifier.fillMaxWidth()) =
    OutlinedTextField(
        value = value.value, onValueChange = { value.value = it }, modifier = modifier,
        label = { Text(label) }, singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )

@Composable
private fun CalcCard(title: String, result: String, content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.secondary)
            content()
            if (result.isNotEmpty()) Text(result, fontWeight = FontWeight.Bold)
        }
    }
}

/** Labelled fields, perRow to a row. */
@Composable
private fun FieldGrid(labels: List<String>, fields: List<MutableState<String>>, perRow: Int) {
    labels.indices.chunked(perRow).forEach { row ->
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            row.forEach { i -> NumField(labels[i], fields[i], Modifier.weight(1f)) }
        }
    }
}

@Composable
private fun fields(n: Int) = remember { List(n) { mutableStateOf("") } }

@Composable
fun CalculatorsScreen(onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        BackHeader("الحاسبات الشرعية", onBack)

        // Zakat: money against the gold nisab, gold, silver, crops, livestock and rikaz.
        val z = fields(10)
        var irrigated by remember { mutableStateOf(false) }
        var zakat by remember { mutableStateOf("") }
        CalcCard("الزكاة", zakat) {
            FieldGrid(listOf("المال النقدي", "سعر غرام الذهب", "وزن الذهب (غرام)", "وزن الفضة (غرام)", "سعر غرام الفضة",
                "الزروع والثمار (كغ)", "الغنم (رأس)", "البقر (رأس)", "الإبل (رأس)", "الركاز (القيمة)"), z, 2)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("سُقيت بكلفة (نصف العشر)", Modifier.weight(1f))
                Switch(irrigated, onCheckedChange = { irrigated = it })
            }
            Button(onClick = {
                zakat = calc {
                    val v = z.map { num(it) }
                    buildList {
                        if (v[0] > 0) add("زكاة المال: ${money(ZakatCalc.moneyZakat(v[0], v[1]))} (النصاب ${money(v[1] * ZakatCalc.GOLD_NISAB_GRAMS)})")
                        if (v[2] > 0) add("زكاة الذهب: ${money(ZakatCalc.goldZakat(v[2], v[1]))}")
                        if (v[3] > 0) add("زكاة الفضة: ${money(ZakatCalc.silverZakat(v[3], v[4]))}")
                        if (v[5] > 0) add("زكاة الزروع: ${money(ZakatCalc.cropsZakat(v[5], irrigated))} كغ")
                        if (v[6] > 0) add("زكاة الغنم: ${ZakatCalc.sheepZakat(v[6].toInt())} شاة")
                        if (v[7] > 0) ZakatCalc.cattleZakat(v[7].toInt()).let { (t, m) -> add("زكاة البقر: $t تبيع و$m مسنّة") }
                        if (v[8] > 0) add("زكاة الإبل: ${ZakatCalc.camelsZakat(v[8].toInt())}")
                        if (v[9] > 0) add("زكاة الركاز (الخمس): ${money(ZakatCalc.rikazZakat(v[9]))}")
                    }.joinToString("\n").ifEmpty { "أدخل مالًا أو مقدارًا واحدًا على الأقل" }
                }
            }, content = CalculatorLabels.zakatButtonLabel)
        }

        val f = fields(2)
        var fitr by remember { mutableStateOf("") }
        CalcCard("زكاة الفطر", fitr) {
            NumField("عدد الأفراد", f[0])
            NumField("قيمة الصاع عن الفرد", f[1])
            Button(onClick = { fitr = calc { "زكاة الفطر: ${money(ZakatCalc.fitrZakat(num(f[0]).toInt(), num(f[1])))}" } }, content = CalculatorLabels.fitrButtonLabel)
        }

        val h = fields(HEIR_LABELS.size)
        var shares by remember { mutableStateOf("") }
        CalcCard("الميراث", shares) {
            FieldGrid(HEIR_LABELS, h, 3)
            Button(onClick = {
                shares = calc {
                    val n = h.map { num(it).toInt() }
                    val res = InheritanceCalc.compute(Heirs(
                        n[0] > 0, n[1], n[2] > 0, n[3] > 0, n[4], n[5], n[6], n[7], n[8], n[9], n[10],
                        n[11] > 0, n[12], n[13], n[14], n[15], n[16], n[17], n[18], n[19], n[20] > 0,
                    ))
                    (res.shares.map { "${it.heir} (${it.count}): ${it.totalShare} — للفرد ${it.perPersonShare}\n  ${it.rule}" } +
                        listOfNotNull("عَوْل: زادت الفروض فنقصت بالنسبة".takeIf { res.awl }, "رَدّ: يُرد الباقي على أصحاب الفروض".takeIf { res.radd }) +
                        res.steps).joinToString("\n")
                }
            }, content = CalculatorLabels.inheritanceButtonLabel)
        }

        // Fidya and the two kaffaras, per poor person's meal.
        val k = fields(2)
        var kaffara by remember { mutableStateOf("") }
        CalcCard("الفدية والكفارات", kaffara) {
            NumField("أيام الفطر", k[0])
            NumField("كلفة إطعام مسكين", k[1])
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Button(onClick = { kaffara = calc { "فدية ${num(k[0]).toInt()} يومًا: ${money(FidyaCalc.fastingFidya(num(k[0]).toInt(), num(k[1])))}" } }, content = CalculatorLabels.fidyaButtonLabel)
                Button(onClick = { kaffara = calc { "كفارة الجماع/الظهار (صيام شهرين، فإن عجز فإطعام 60 مسكينًا): ${money(FidyaCalc.majorKaffara(num(k[1])))}" } }, content = CalculatorLabels.majorKaffaraButtonLabel)
                Button(onClick = { kaffara = calc { "كفارة اليمين (إطعام 10 مساكين، فإن عجز فصيام 3 أيام): ${money(FidyaCalc.oathKaffara(num(k[1])))}" } }, content = CalculatorLabels.oathKaffaraButtonLabel)
            }
        }

        var kind by remember { mutableStateOf(IddaKind.WIDOW) }
        val start = remember { mutableStateOf(LocalDate.now().toString()) }
        var idda by remember { mutableStateOf("") }
        CalcCard("العدة", idda) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                listOf(IddaKind.WIDOW to CalculatorLabels.widowChipLabel, IddaKind.DIVORCE_CYCLES to CalculatorLabels.divorceCyclesChipLabel,
                    IddaKind.DIVORCE_NO_CYCLES to CalculatorLabels.divorceNoCyclesChipLabel, IddaKind.PREGNANT to CalculatorLabels.pregnantChipLabel).forEach { (k, label) ->
                    FilterChip(selected = kind == k, onClick = { kind = k }, label = label)
                }
            }
            NumField("تاريخ البدء (سنة-شهر-يوم)", start)
            Button(onClick = {
                idda = calc {
                    val end = IddaCalc.endDate(kind, LocalDate.parse(start.value.trim()))
                    IddaCalc.describe(kind) + "\n" + (end?.let { "تنتهي في $it" } ?: "تنتهي بانقضاء الحيضات أو بوضع الحمل، لا بتاريخ")
                }
            }, content = CalculatorLabels.iddaButtonLabel)
        }

        var boy by remember { mutableStateOf(true) }
        var aqiqa by remember { mutableStateOf("") }
        CalcCard("العقيقة", aqiqa) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                FilterChip(selected = boy, onClick = { boy = true }, label = CalculatorLabels.boyChipLabel)
                FilterChip(selected = !boy, onClick = { boy = false }, label = CalculatorLabels.girlChipLabel)
            }
            Button(onClick = { aqiqa = "العقيقة: ${FidyaCalc.aqiqaSheep(boy)} شاة" }, content = CalculatorLabels.aqiqaButtonLabel)
        }

        val w = fields(2)
        var wasiyya by remember { mutableStateOf("") }
        CalcCard("الوصية", wasiyya) {
            NumField("التركة", w[0])
            NumField("مبلغ الوصية", w[1])
            Button(onClick = {
                wasiyya = calc {
                    val max = FidyaCalc.wasiyyaMax(num(w[0]))
                    if (num(w[1]) <= max) "الوصية جائزة: في حدود الثلث (${money(max)})"
                    else "الوصية تتجاوز الثلث (${money(max)}) بـ ${money(num(w[1]) - max)} — الزائد موقوف على إجازة الورثة"
                }
            }, content = CalculatorLabels.wasiyyaButtonLabel)
        }
    }
}
