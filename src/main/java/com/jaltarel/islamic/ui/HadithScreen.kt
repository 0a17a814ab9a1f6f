/*
 * Shows hadith collections and, once one is picked, the hadiths of that collection with a search
 * box, grade filter chips and paged "load more". Collections are fetched once when the screen
 * first composes. Picking a collection sets selected, which reruns an effect that calls load(true)
 * for the first page. Later pages come from load(false), which appends to the same list. Every
 * result, error and spinner flag lives in remembered state inside HadithScreen, and the single
 * Column switches between the list of collections and the hadith view depending on whether
 * selected is null.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.Hadith
import com.jaltarel.islamic.data.HadithCollection
import com.jaltarel.islamic.domain.GradeClass
import com.jaltarel.islamic.domain.Grades
import kotlinx.coroutines.launch

/** Arabic display names for collections, keyed by slug. */
internal val COLLECTION_NAMES_AR = mapOf(
    "bukhari" to "صحيح البخاري",
    "muslim" to "صحيح مسلم",
    "abudawud" to "سنن أبي داود",
    "tirmidhi" to "جامع الترمذي",
    "nasai" to "سنن النسائي",
    "ibnmajah" to "سنن ابن ماجه",
    "malik" to "موطأ مالك",
    "nawawi" to "الأربعون النووية",
    "qudsi" to "الأربعون القدسية",
    "dehlawi" to "أربعون الدهلوي",
)

@Composable
fun HadithScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Empty until the first fetch succeeds; on failure it stays empty and the error text is shown
    // instead.
    var collections by remember { mutableStateOf<List<HadithCollection>>(emptyList()) }
    // Kept as the state holder itself, so the list item builder can receive it and not just its
    // current value.
    val selectedState = remember { mutableStateOf<HadithCollection?>(null) }
    var selected by selectedState
    var hadiths by remember { mutableStateOf<List<Hadith>>(emptyList()) }
    // The count returned alongside each page, compared with hadiths.size to decide whether the
    // load-more button appears.
    var total by remember { mutableStateOf(0) }
    var query by remember { mutableStateOf("") }
    var gradeFilter by remember { mutableStateOf<GradeClass?>(null) }
    // Starts true so a spinner shows while collections are still being fetched.
    var loading by remember { mutableStateOf(true) }
    var loadingMore by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so it runs once for the life of this composition and not on every
    // recomposition.
    LaunchedEffect(Unit) {
        runCatching { Api.fetchHadithCollections() }
            .onSuccess { collections = it }
            .onFailure { error = "تعذر تحميل كتب الحديث — تحقق من الاتصال" }
        // Cleared whether the fetch succeeded or failed.
        loading = false
    }

    // Does nothing when no collection is selected. A reset fetches from offset 0 and replaces the
    // list; otherwise it fetches from the current size and appends. With 50 already loaded and a
    // total of 120, the next call asks for offset 50, the one after for offset 100, and then
    // hadiths.size equals total and the button disappears.
    fun load(reset: Boolean) {
        val coll = selected ?: return
        scope.launch {
            // A page already on its way would be asked for again, so a tap while it loads is ignored.
            if (!reset && loadingMore) return@launch
            if (reset) loading = true else loadingMore = true
            // A failure leaves the loaded hadiths as they were but sets error, and the error
            // branch below then hides the whole list, including after a failed load-more.
            runCatching {
                val offset = if (reset) 0 else hadiths.size
                // The page size is fixed at 50, and the current query is sent with every page, so
                // a query typed after the first page changes later pages too unless the search
                // button resets first.
                val (list, t) = Api.fetchHadiths(coll.slug, query, 50, offset)
                hadiths = if (reset) list else hadiths + list
                total = t
                error = null
            }.onFailure { error = "تعذر تحميل الأحاديث — تحقق من الاتصال" }
            // Both flags are cleared after every attempt, so neither spinner can stay stuck after
            // an error.
            loading = false
            loadingMore = false
        }
    }

    // Reruns whenever selected changes, so each newly picked collection starts from an empty
    // offset. Editing the query does not trigger it; only the search button reloads.
    LaunchedEffect(selected) { if (selected != null) load(true) }

    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        BackHeader("الحديث الشريف", onBack)
        // Copied to a local val so the else branch can use it as non-null.
        val coll = selected
        if (coll == null) {
            // Collections list.
            when {
                loading -> CircularProgressIndicator()
                error != null -> Text(error!!, color = MaterialTheme.colorScheme.error)
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Items are keyed by collection slug, taken from the lambda passed here.
                    items(collections.size, key = HadithCollectionListKey({ (it as HadithCollection).slug }, collections),
                        contentType = HadithCollectionListContentType(HadithCollectionListNullContentType, collections)) { HadithCollectionListItem(collections, selectedState)(this, it) }
                }
            }
        } else {
            // Title, search and grade filters.
            Text(
                COLLECTION_NAMES_AR[coll.slug] ?: coll.name,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("بحث") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                FilterChip(
                    selected = gradeFilter == null,
                    onClick = { gradeFilter = null },
                    label = { Text("الكل") },
                )
                // Tapping the chip that is already selected clears the filter back to all grades.
                listOf(GradeClass.SAHIH, GradeClass.HASAN, GradeClass.DAIF).forEach { gc ->
                    FilterChip(
                        selected = gradeFilter == gc,
                        onClick = { gradeFilter = if (gradeFilter == gc) null else gc },
                        label = { Text(gc.ar) },
                    )
                }
                // Reloads from offset 0 with the current query, replacing what was loaded.
                Button(onClick = { load(true) }) { Text("بحث") }
            }
            Text(
                "الفلترة بالدرجة تعمل على النتائج المحمّلة من أحكام المحدثين الظاهرة مع كل حديث",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            when {
                loading -> CircularProgressIndicator()
                error != null -> Text(error!!, color = MaterialTheme.colorScheme.error)
                else -> {
                    // Filtering happens only on pages already loaded, through Grades.classify on
                    // each hadith's grades. The server total is not filtered, so a filter can show
                    // few rows while the load-more button still counts all loaded hadiths.
                    val filtered = hadiths.filter {
                        gradeFilter == null || Grades.classify(it.grades) == gradeFilter
                    }
                    LazyColumn(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Keyed by hadith id, so the ids in one loaded list must not repeat.
                        items(filtered.size, key = HadithListKey({ (it as Hadith).id }, filtered),
                            contentType = HadithListContentType(HadithListNullContentType, filtered)) { HadithListItem(filtered, coll)(this, it) }
                        item {
                            // Compared against the unfiltered list, so the button reflects pages
                            // loaded and not rows shown.
                            if (hadiths.size < total) {
                                Button(onClick = { load(false) }, modifier = Modifier.fillMaxWidth()) {
                                    // loadingMore changes the label, and load ignores a tap
                                    // while it is set.
                                    Text(
                                        if (loadingMore) "جارٍ التحميل…"
                                        else "تحميل المزيد (${hadiths.size} / $total)",
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(4.dp))
    }
}

/**
 * Renders one hadith as a card: a header row with its number and its grade class, the text, the
 * graders' verdicts when there are any, and a reference line. The grade class comes from
 * Grades.classify on the same grades list the screen filters by, so the label shown matches the
 * filter chip that keeps the card. Sahih is drawn in Emerald, daif in the error color, and every
 * other class in the muted variant color. The collection title uses the Arabic name from
 * COLLECTION_NAMES_AR when the slug is listed and falls back to the collection's own name
 * otherwise, as the screen title does.
 */
@Composable
internal fun HadithCard(h: Hadith, coll: HadithCollection) {
    val gc = Grades.classify(h.grades)
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    "حديث رقم ${h.number}",
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.secondary,
                )
                Text(
                    gc.ar,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                    color = when (gc) {
                        GradeClass.SAHIH -> Emerald
                        GradeClass.DAIF -> MaterialTheme.colorScheme.error
                        else -> MaterialTheme.colorScheme.onSurfaceVariant
                    },
                )
            }
            Text(h.text, style = MaterialTheme.typography.bodyLarge)
            if (h.grades.isNotEmpty()) {
                Text(
                    "أحكام المحدثين: " + h.grades.joinToString(" • ") {
                        "${it.grader}: ${Grades.gradeAr(it.grade)}"
                    },
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Text(
                "التخريج: ${COLLECTION_NAMES_AR[coll.slug] ?: coll.name} — كتاب ${h.referenceBook}، " +
                    "حديث ${h.referenceHadith} • المصدر: ${h.source}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
