package com.foodsoul.data.dto.address

/**
 * The id is null for a new address; Gson leaves nulls out of the JSON.
 */
data class Address(
    val id: Int? = null,
    val street: String,
    val house: String,
    val apartment: String? = null,
)
