package com.jaltarel.islamic.domain

/** User's self-assessed recall quality for a card. */
enum class SrsGrade { AGAIN, HARD, GOOD, EASY }
