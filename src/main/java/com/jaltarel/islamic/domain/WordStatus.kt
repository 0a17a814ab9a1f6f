/*
 * Lists the three statuses a WordDiff alignment row can carry.
 */
package com.jaltarel.islamic.domain

enum class WordStatus { MATCH, MISSING, EXTRA }
