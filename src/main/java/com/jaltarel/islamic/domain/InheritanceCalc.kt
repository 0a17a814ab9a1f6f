/*
 * Computes Islamic inheritance shares from a Heirs record, keeping every amount as an exact
 * Fraction. compute first derives flags such as descendants present, male descendant and blocking
 * by father or grandfather, then fills a map from heir key to a fixed share and its rule text. It
 * sums those fixed shares and takes one of several paths. Above one, all shares are scaled down
 * (awl). Otherwise the remainder goes to distant kindred, is returned to the sharers (radd), or
 * goes to a single residuary group. labelCount turns map keys into display names and head counts,
 * and addShare turns each amount into a result row with a per-person share.
 */
package com.jaltarel.islamic.domain

// ---------------------------------------------------------------------------
//  حساب الميراث بإخراج دقيق بالكسور.
// ---------------------------------------------------------------------------

object InheritanceCalc {

    private fun f(num: Long, den: Long): Fraction = Fraction.of(num, den)

    /**
     * Builds the result in stages that depend on order. Spouse shares must be in the map before
     * the mother's case reads them, and the maternal entry must exist before the shared-third case
     * rewrites it. Every return carries the accumulated notes and the awl and radd flags.
     */
    fun compute(h: Heirs): InheritanceResult {
        // Explanatory notes are appended as rules fire and are returned with the result on every
        // path.
        val notes = mutableListOf<String>()

        // ─── الفرع الوارث ───
        // فرع الابن (أبناء الابن وبناته) يرث عند غياب الابن الصلبي
        val grandChildChain = h.sons == 0 && (h.sonsSons > 0 || h.sonsDaughters > 0)

        // Only adds a note. The exclusion itself follows from grandChildChain being false whenever
        // sons is above zero.
        if (h.sons > 0 && (h.sonsSons > 0 || h.sonsDaughters > 0)) {
            notes += "أبناء الابن وبنات الابن محجوبون بالابن الصلبي."
        }

        // ─── الفروض ───
        // نُميّز الفرع الوارث: أبناء، أبناء ابن ذكر، بنات...
        val hasDescendants = h.sons > 0 || h.daughters > 0 || grandChildChain
        // الفرع الذكر (يحجب الإخوة)
        val hasMaleDescendant = h.sons > 0 || (grandChildChain && h.sonsSons > 0)

        // ذوو الأرحام
        val arhamCount = h.daughterChildren + h.sisterChildren + h.maternalUncles +
            h.maternalAunts + h.paternalAunts + (if (h.maternalGrandfather) 1 else 0)

        // Counts siblings of every kind, maternal included. Only the mother's test at 'two or
        // more' reads this total.
        val siblings = h.fullBrothers + h.fullSisters + h.paternalBrothers +
            h.paternalSisters + h.maternalSiblings
        // The grandfather gets the same treatment as the father in every blocking and residuary
        // test below.
        val hasFatherOrGrandfather = h.father || h.grandfather   // الأب أو الجد يحجب الإخوة

        // الفروض الثابتة بالكسور
        val shares = mutableMapOf<String, Pair<Fraction, String>>() // heir -> (fraction, rule)

        // الزوج
        if (h.husband) {
            // The share covers the husband alone. hasDescendants also counts sons' children when
            // there is no son.
            shares["husband"] = if (hasDescendants)
                f(1, 4) to "الزوج: الربع لوجود فرع وارث (النساء 12)"
            else
                f(1, 2) to "الزوج: النصف لعدم وجود فرع وارث (النساء 12)"
        }
        // الزوجات
        if (h.wives > 0) {
            // One collective fraction regardless of how many wives there are. labelCount supplies
            // the count, so addShare divides it per head.
            shares["wives"] = if (hasDescendants)
                f(1, 8) to "الزوجات مجتمعات: الثمن لوجود فرع وارث (النساء 12)"
            else
                f(1, 4) to "الزوجات مجتمعات: الربع لعدم وجود فرع وارث (النساء 12)"
        }
        // الأم
        if (h.mother) {
            // "العمريتان": زوج + أم + أب ولا ولد ولا اثنان من الإخوة -> ثلث الباقي
            val umariyatani = (h.husband || h.wives > 0) && h.father && !hasDescendants &&
                siblings < 2
            // Checked first, so descendants or two or more siblings give one sixth even when the
            // spouse and father conditions also hold.
            if (hasDescendants || siblings >= 2) {
                shares["mother"] = f(1, 6) to "الأم: السدس لوجود فرع وارث أو جمع من الإخوة (النساء 11)"
            } else if (umariyatani) {
                // Reads the spouse entry already in the map. With a husband, rest is 1/2 and the
                // mother gets 1/6. With wives only, rest is 3/4 and the mother gets 1/4. If both
                // flags are set, the husband's share is used.
                val spouseShare = shares["husband"]?.first ?: shares["wives"]?.first ?: Fraction.ZERO
                val rest = Fraction.ONE.minus(spouseShare)
                shares["mother"] = rest.times(f(1, 3)) to "الأم: ثلث الباقي بعد نصيب الزوج (العُمريتان)"
            } else {
                shares["mother"] = f(1, 3) to "الأم: الثلث (النساء 11)"
            }
        }

        // الجدات: السدس مجتمعات عند غياب الأم
        if (h.grandmothers > 0 && !h.mother) {
            // جدة واحدة/أكثر -> السدس يُقسم
            shares["grandmothers"] = f(1, 6) to "الجدة/الجدات: السدس مجتمعات عند غياب الأم"
        }

        // الأب
        if (hasFatherOrGrandfather && hasDescendants) {
            // Stored under the key father for the grandfather too. Without descendants no fixed
            // entry is made, and the father or grandfather is picked up only as residuary below.
            shares["father"] = f(1, 6) to "الأب (أو الجد عند غيابه): السدس لوجود فرع وارث (النساء 11)"
        }

        // بنات الصلب (بدون ابن)
        if (h.daughters > 0 && h.sons == 0) {
            // With any son present the daughters get no fixed share here. They share the remainder
            // with the sons in the residuary step instead.
            shares["daughters"] = if (h.daughters == 1) f(1, 2) to "البنت الواحدة: النصف (النساء 11)"
                    else f(2, 3) to "البنتان فأكثر: الثلثان (النساء 11)"
        }
        // بنات الابن
        if (grandChildChain && h.sonsDaughters > 0 && h.sonsSons == 0) {
            // Reached only with no son and no son's son, so son's daughters inherit as sharers
            // rather than with a male cousin.
            if (h.daughters == 0) {
                shares["sonsDaughters"] = if (h.sonsDaughters == 1) f(1, 2) to "بنت الابن الواحدة: النصف عند غياب البنت والابن (النساء 11)"
                        else f(2, 3) to "بنات الابن: الثلثان عند غياب البنت والابن (النساء 11)"
            } else if (h.daughters == 1) {
                // Completes two thirds: 1/2 for the single daughter plus 1/6 here.
                shares["sonsDaughters"] = f(1, 6) to "بنت الابن: السدس تكملة الثلثين مع البنت الواحدة"
            } else {
                // No entry is stored, so these son's daughters get no row at all.
                notes += "بنات الابن محجوبات بالبنتين فأكثر ما لم يكن معهن ابن ابن يعصّبهن."
            }
        }

        // ─── الإخوة لأم (فرض ثابت إن لم يوجد ولد ولا أب/جد) ───
        val maternalSiblingsBlocked = hasDescendants || hasFatherOrGrandfather   // حاجب للإخوة لأم
        // Also blocks paternal brothers in the residuary choice and paternal sisters through
        // paternalSistersBlocked.
        val fullBrothersBlocked = hasMaleDescendant || hasFatherOrGrandfather

        // One maternal sibling gets 1/6 and two or more share 1/3 collectively. The shared-third
        // case below may later shrink this entry.
        if (h.maternalSiblings > 0 && !maternalSiblingsBlocked) {
            shares["maternal"] = if (h.maternalSiblings == 1) f(1, 6) to "الأخ/الأخت لأم: السدس (النساء 12)"
                    else f(1, 3) to "الإخوة لأم: الثلث بالتساوي (النساء 12)"
        }

        // ─── العصبة (للذكر مثل حظ الأنثيين) ───
        // الأخوات مع البنات أو بنات الابن عصبة مع الغير.
        val daughterActive = h.daughters > 0 || (grandChildChain && h.sonsDaughters > 0 && h.sonsSons == 0)
        // Full sisters become residuary alongside daughters or son's daughters. Full brothers are
        // not checked here, but the residuary choice tests full brothers first.
        val fullSistersResiduary = h.fullSisters > 0 && daughterActive && h.sons == 0 && !hasFatherOrGrandfather
        // Fixed share only when there is no full brother, no descendant and no father or
        // grandfather. Otherwise the sisters inherit through a residuary path or not at all.
        if (h.fullSisters > 0 && h.fullBrothers == 0 && !hasDescendants && !hasFatherOrGrandfather) {
            // نصيب الأخت الشقيقة الواحدة = النصف، والأختان فأكثر = الثلثان
            shares["fullSisters"] = if (h.fullSisters == 1)
                f(1, 2) to "الأخت الشقيقة الواحدة: النصف (النساء 176)"
            else
                f(2, 3) to "الأختان الشقيقتان فأكثر: الثلثان (النساء 176)"
        }

        // الأخوات لأب: السدس مع الأخت الشقيقة الواحدة تكملة الثلثين، ولا فرض لهن
        // مع الأختين الشقيقتين فأكثر أو الأشقاء أو البنات.
        val paternalSistersBlocked = fullBrothersBlocked || h.fullBrothers > 0 || h.fullSisters >= 2 || daughterActive
        // A paternal brother makes the sisters residuary with him instead. The sisters also get
        // nothing fixed when full sisters take the remainder with daughters.
        if (h.paternalSisters > 0 && h.paternalBrothers == 0 &&
            !paternalSistersBlocked && !fullSistersResiduary
        ) {
            // Completes two thirds: 1/2 for the one full sister plus 1/6 here.
            if (h.fullSisters == 1) {
                shares["paternalSisters"] = f(1, 6) to
                    "الأخت لأب: السدس تكملة الثلثين مع الأخت الشقيقة الواحدة"
            } else if (h.fullSisters == 0) {
                // With fullSisters at two or more the blocked flag is already true, so only zero
                // or one full sister reaches this branch.
                shares["paternalSisters"] = if (h.paternalSisters == 1)
                    f(1, 2) to "الأخت لأب الواحدة: النصف (النساء 176)"
                else
                    f(2, 3) to "الأختان لأب فأكثر: الثلثان (النساء 176)"
            }
        }

        // ─── المسألة المشتركة (الحجرية) ───
        // الأشقاء يشاركون الإخوة لأم في ثلثهم
        val mushtarika = h.husband && (h.mother || h.grandmothers > 0) &&
            h.maternalSiblings >= 2 && h.fullBrothers > 0 && !hasDescendants && !hasFatherOrGrandfather

        // The conditions imply at least two maternal siblings, no descendants and no father or
        // grandfather. So the branch at 102 has stored 1/3 under maternal, and the non-null
        // assertion below holds.
        if (mushtarika) {
            val old = shares["maternal"]!!
            // الثلث يُقسم بالتساوي على رؤوس الإخوة لأم والإخوة الأشقاء.
            val units = h.maternalSiblings + h.fullBrothers + h.fullSisters
            // The third is split per head between maternal siblings and full brothers and sisters.
            // With 2 maternal siblings and 1 full brother, units = 3, so maternal siblings get
            // 1/3 × 2/3 = 2/9 and full brothers get 1/3 × 1/3 = 1/9.
            shares["maternal"] = old.first.times(f(h.maternalSiblings.toLong(), units.toLong()))
                .let { it to "المسألة المشتركة: الإخوة لأم والإخوة الأشقاء يشتركون في الثلث بالتساوي" }
            // Full sisters count one head each, the same as brothers, not double. With 2 maternal
            // siblings, 1 full brother and 1 full sister, units = 4, so each group gets 1/3 × 2/4
            // = 1/6.
            val fullSiblingsShare = old.first.times(f((h.fullBrothers + h.fullSisters).toLong(), units.toLong()))
            // A separate key, so the full brothers' residuary branch stays unused. labelCount
            // counts brothers plus sisters for this row.
            shares["fullBrothersShared"] = fullSiblingsShare to
                "المسألة المشتركة: الإخوة الأشقاء يشاركون الإخوة لأم في الثلث"
            // A full brother is present here, so the full sisters never got their own fixed share
            // above.
            notes += "طُبّقت المسألة المشتركة (الحجرية): الأشقاء يشاركون الإخوة لأم في الثلث."
        }

        // ─── حساب المجموع والعَوْل ───
        var total = shares.values.fold(Fraction.ZERO) { acc, p -> acc.plus(p.first) }
        // Set only on the scaling path. radd is set only when the remainder is returned to
        // sharers.
        var awl = false
        var radd = false

        val shareList = mutableListOf<ShareResult>()

        // من يأخذ الباقي تعصيبًا
        val residuaryKind = when {
            // The first matching case wins. Sons outrank son's sons, then father or grandfather,
            // then full brothers, and so on down the list.
            h.sons > 0 -> "sons"
            grandChildChain && h.sonsSons > 0 -> "grandchildren"
            // Also fires alongside a daughter. The father then holds 1/6 as a sharer and receives
            // the remainder as well.
            hasFatherOrGrandfather && !hasMaleDescendant -> "father"
            h.fullBrothers > 0 && !fullBrothersBlocked && !mushtarika -> "fullBrothers"
            fullSistersResiduary -> "fullSistersWithDaughters"
            h.paternalBrothers > 0 && !fullBrothersBlocked && h.fullBrothers == 0 -> "paternalBrothers"
            h.paternalSisters > 0 && daughterActive && h.sons == 0 && !hasFatherOrGrandfather &&
                h.fullSisters == 0 && h.fullBrothers == 0 -> "paternalSistersWithDaughters"
            else -> null
        }

        // Compared as a double, but the scaling itself stays exact. Example: husband 1/2 plus two
        // full sisters 2/3 gives 7/6, so the scale is 6/7, the husband gets 3/7 and the sisters
        // 4/7.
        if (total.toDouble() > 1.0) {
            // عَوْل
            awl = true
            val scale = Fraction.ONE.div(total)
            for ((heirKey, sp) in shares) {
                val (heirName, count) = labelCount(heirKey, h)
                val s = sp.first.times(scale)
                // Walks the map in insertion order. Any residuary group gets nothing on this path
                // because the method returns right after.
                addShare(shareList, heirKey, heirName, count, s, sp.second + " (بعد العول)")
            }
            notes += "عَوْل: مجموع الفروض تجاوز التركة، فخُفّضت الفروض بنسبة واحدة."
            return InheritanceResult(shareList, awl, radd, notes)
        }

        // Never negative here, since totals above one have already returned.
        val remainder = Fraction.ONE.minus(total)

        // باقٍ بلا عصبة ولا صاحب فرض غير الزوجين — يذهب لذوي الأرحام (مسألة خلافية)
        if (residuaryKind == null && arhamCount > 0 && !remainder.isZero()) {
            // The kindred path is taken only when the spouses are the only sharers. It keeps the
            // spouse shares unchanged and splits the rest.
            val hasNonSpouseSharer = shares.keys.any { it != "husband" && it != "wives" }
            if (!hasNonSpouseSharer) {
                radd = false
                // نصيب الزوج/الزوجات يبقى
                for ((heirKey, sp) in shares) {
                    val (heirName, count) = labelCount(heirKey, h)
                    addShare(shareList, heirKey, heirName, count, sp.first, sp.second)
                }
                // يُعطى الباقي لذوي الأرحام بالتسوية بينهم (تنزيل مبسط)
                val perRahim = remainder.times(f(1, arhamCount.toLong()))
                arhamShare(perRahim, shareList, "أولاد البنت", h.daughterChildren)
                arhamShare(perRahim, shareList, "أولاد الأخت", h.sisterChildren)
                arhamShare(perRahim, shareList, "الأخوال", h.maternalUncles)
                arhamShare(perRahim, shareList, "الخالات", h.maternalAunts)
                arhamShare(perRahim, shareList, "العمات", h.paternalAunts)
                if (h.maternalGrandfather) arhamShare(perRahim, shareList, "أبو الأم", 1)
                notes += "وُزّع الباقي على ذوي الأرحام (تنزيل مبسط بالتساوي بين الرؤوس) لعدم وجود أصحاب فروض عدا الزوجين ولا عصبات."
                return InheritanceResult(shareList, awl, radd, notes)
            }
        }

        // Added whenever distant kindred were entered but the kindred path did not return, whether
        // blocked by a residuary or by a non-spouse sharer.
        if (arhamCount > 0) notes += "ذوو الأرحام محجوبون بوجود أصحاب فروض أو عصبات أولى منهم."

        // الباقي موجود لكن لا عصبة -> يُرد على أصحاب الفروض عدا الزوجين
        if (residuaryKind == null && !remainder.isZero() && shares.isNotEmpty()) {
            // Spouses are excluded from the basis, so their shares never grow.
            val basis = shares.filterKeys { it != "husband" && it != "wives" }
            val basisTotal = basis.values.fold(Fraction.ZERO) { a, p -> a.plus(p.first) }
            // Only spouse shares exist and, since kindred would already have returned, no kindred
            // either. The rows then sum to less than one.
            if (basisTotal.isZero()) {
                // لا عصبة ولا أصحاب فروض -> لبيت المال، ونصيب الزوج/الزوجات يبقى
                for ((heirKey, sp) in shares) {
                    val (heirName, count) = labelCount(heirKey, h)
                    addShare(shareList, heirKey, heirName, count, sp.first, sp.second)
                }
                notes += "بقي من التركة ${remainder} ولم يوجد وارث آخر — في التطبيق العملي يذهب لبيت المال/ذوي الأرحام حسب النظام."
                return InheritanceResult(shareList, awl, radd, notes)
            }
            radd = true
            notes += "رَدّ: بقي من التركة بعد الفروض ولا يوجد عاصب، فرُدّ الباقي على أصحاب الفروض (عدا الزوجين) بنسبة فروضهم."
            // نصيب الزوج/الزوجات يبقى، والباقي يُرد على البقية بنسبة فروضهم
            for ((heirKey, sp) in shares) {
                val (heirName, count) = labelCount(heirKey, h)
                val extra = if (heirKey != "husband" && heirKey != "wives")
                    // Each sharer gains remainder × share / basisTotal. Example: wife 1/8,
                    // daughter 1/2, mother 1/6 leave 5/24 over a basis of 2/3. The daughter ends
                    // at 21/32 and the mother at 7/32, with the wife's 4/32 making exactly one.
                    remainder.times(sp.first.div(basisTotal)) else Fraction.ZERO
                val s = sp.first.plus(extra)
                val note = sp.second + (if (heirKey != "husband" && heirKey != "wives") " (مع الرد)" else "")
                addShare(shareList, heirKey, heirName, count, s, note)
            }
            return InheritanceResult(shareList, awl, radd, notes)
        } else {
            // صفوف الفروض كما هي
            for ((heirKey, sp) in shares) {
                val (heirName, count) = labelCount(heirKey, h)
                addShare(shareList, heirKey, heirName, count, sp.first, sp.second)
            }
        }

        // العصبة يأخذون الباقي
        when (residuaryKind) {
            "sons" -> {
                // Each son counts two units and each daughter one. Example: wife 1/8 leaves 7/8;
                // with one son and one daughter, units = 3, so the son gets 7/12 and the daughter
                // 7/24.
                val units = (h.sons * 2) + h.daughters
                addShare(shareList, "sons", "الأبناء", h.sons, remainder.times(f(h.sons * 2L, units.toLong())),
                    "الأبناء: الباقي تعصيبًا (للذكر مثل حظ الأنثيين — النساء 11)")
                if (h.daughters > 0) addShare(shareList, "daughters", "البنات", h.daughters,
                    remainder.times(f(h.daughters.toLong(), units.toLong())),
                    "البنات مع الأبناء: الباقي تعصيبًا (للذكر مثل حظ الأنثيين)")
            }
            "grandchildren" -> {
                // The same two-to-one split for son's sons and son's daughters.
                val units = (h.sonsSons * 2) + h.sonsDaughters
                addShare(shareList, "sonsSons", "أبناء الابن", h.sonsSons, remainder.times(f(h.sonsSons * 2L, units.toLong())),
                    "ابن الابن: الباقي تعصيبًا عند غياب الابن الصلبي (للذكر مثل حظ الأنثيين)")
                if (h.sonsDaughters > 0) addShare(shareList, "sonsDaughters", "بنات الابن", h.sonsDaughters,
                    remainder.times(f(h.sonsDaughters.toLong(), units.toLong())),
                    "بنت الابن مع ابن الابن: الباقي تعصيبًا (للذكر مثل حظ الأنثيين)")
            }
            "father" -> {
                // الباقي للأب عصبة. إن كان له سدس فرضًا يُضاف الباقي إلى صفه.
                val label = if (h.father) "الأب" else "الجد"
                // This looks up the row by the display name that labelCount returns, so those
                // labels must stay in sync. When a daughter exists, the father already holds 1/6
                // and the remainder is added to that row. perPersonShare equals the total because the
                // count is 1.
                val idx = shareList.indexOfFirst { it.heir == "الأب" || it.heir == "الجد" }
                if (idx >= 0) {
                    val r = shareList[idx]
                    val newTotal = r.totalShare.plus(remainder)
                    shareList[idx] = r.copy(
                        totalShare = newTotal,
                        perPersonShare = newTotal,
                        rule = r.rule + " + الباقي تعصيبًا",
                    )
                } else {
                    // With no sharer row for the father, he takes the remainder alone. Example:
                    // husband 1/2 and mother 1/6 (one third of the rest) leave the father 1/3.
                    addShare(shareList, "father", label, 1, remainder, label + ": الباقي تعصيبًا عند غياب الفرع الوارث")
                }
            }
            "fullSistersWithDaughters" -> {
                // The whole remainder goes to the sisters as one group. addShare divides it per
                // head.
                addShare(shareList, "fullSisters", "الأخوات الشقيقات", h.fullSisters, remainder,
                    "الأخوات الشقيقات مع البنات: عصبة مع الغير يأخذن الباقي")
            }
            "paternalSistersWithDaughters" -> {
                addShare(shareList, "paternalSisters", "الأخوات لأب", h.paternalSisters, remainder,
                    "الأخوات لأب مع البنات: عصبة مع الغير يأخذن الباقي")
            }
            "fullBrothers" -> {
                // Full sisters here never hold a fixed entry, because that entry required zero
                // full brothers.
                val units = (h.fullBrothers * 2) + h.fullSisters
                addShare(shareList, "fullBrothers", "الإخوة الأشقاء", h.fullBrothers,
                    remainder.times(f(h.fullBrothers * 2L, units.toLong())),
                    "الإخوة الأشقاء: الباقي تعصيبًا (للذكر مثل حظ الأنثيين — النساء 176)")
                if (h.fullSisters > 0) addShare(shareList, "fullSisters", "الأخوات الشقيقات", h.fullSisters,
                    remainder.times(f(h.fullSisters.toLong(), units.toLong())),
                    "الأخوات الشقيقات مع الإخوة: الباقي تعصيبًا")
            }
            "paternalBrothers" -> {
                // Paternal sisters get no fixed share while a paternal brother exists, so their
                // only row comes from this split.
                val units = (h.paternalBrothers * 2) + h.paternalSisters
                addShare(shareList, "paternalBrothers", "الإخوة لأب", h.paternalBrothers,
                    remainder.times(f(h.paternalBrothers * 2L, units.toLong())),
                    "الإخوة لأب: الباقي تعصيبًا عند غياب الأشقاء")
                if (h.paternalSisters > 0) addShare(shareList, "paternalSisters", "الأخوات لأب", h.paternalSisters,
                    remainder.times(f(h.paternalSisters.toLong(), units.toLong())),
                    "الأخوات لأب مع الإخوة لأب: الباقي تعصيبًا")
            }
        }

        // Reached only with no stored fixed shares, no residuary and no kindred, since kindred
        // alone would have taken the earlier return.
        if (residuaryKind == null && shares.isEmpty()) {
            notes += "لم يُدخل أي وارث — التركة لذوي الأرحام أو بيت المال حسب النظام المعمول به."
        }

        return InheritanceResult(shareList, awl, radd, notes)
    }

    private fun addShare(list: MutableList<ShareResult>, key: String, name: String, count: Int, share: Fraction, rule: String) {
        // Skips zero heads and zero amounts, so blocked or empty groups produce no row.
        if (count <= 0 || share.isZero()) return
        val per = share.div(f(count.toLong(), 1))
        list += ShareResult(name, count, share, per, rule)
    }

    /**
     * The group total is perRahim times the head count. A zero count adds nothing.
     */
    private fun arhamShare(perRahim: Fraction, list: MutableList<ShareResult>, name: String, count: Int) {
        if (count <= 0) return
        addShare(list, "arham-$name", name, count, perRahim.times(f(count.toLong(), 1)),
            "ذوو الأرحام: يرثون عند عدم وجود أصحاب فروض (عدا الزوجين) وعصبات — تنزيل مبسط بالتساوي بين الرؤوس، والمسألة خلافية بين المذاهب")
    }

    /**
     * Each key that compute stores in the shares map has a case here. The father row's display
     * name is also what the residuary step searches for.
     */
    private fun labelCount(key: String, h: Heirs): Pair<String, Int> = when (key) {
        "husband" -> "الزوج" to 1
        "wives" -> "الزوجات" to h.wives
        "mother" -> "الأم" to 1
        "father" -> (if (h.father) "الأب" else "الجد") to 1
        "grandmothers" -> "الجدة/الجدات" to h.grandmothers
        "daughters" -> "البنات" to h.daughters
        "sonsDaughters" -> "بنات الابن" to h.sonsDaughters
        "fullSisters" -> "الأخوات الشقيقات" to h.fullSisters
        "fullBrothersShared" -> "الإخوة الأشقاء" to h.fullBrothers + h.fullSisters
        "paternalSisters" -> "الأخوات لأب" to h.paternalSisters
        "maternal" -> "الإخوة لأم" to h.maternalSiblings
        else -> key to 1
    }
}
