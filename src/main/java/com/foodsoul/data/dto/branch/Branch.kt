/*
 * Carries only a branch id, which the branch request headers are built from.
 */
package com.foodsoul.data.dto.branch

data class Branch(
    val id: Int,
)
