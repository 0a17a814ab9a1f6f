/*
 * Holds computed shares, awl and radd flags, and a readable calculation trail.
 */
package com.jaltarel.islamic.domain

data class InheritanceResult(
    val shares: List<ShareResult>,
    val awl: Boolean,
    val radd: Boolean,
    val steps: List<String>     // human-readable calculation trail
)
