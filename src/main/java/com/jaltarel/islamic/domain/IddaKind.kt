package com.jaltarel.islamic.domain

/** Iddah (waiting period) kind. */
enum class IddaKind { DIVORCE_CYCLES, DIVORCE_NO_CYCLES, WIDOW, PREGNANT }
