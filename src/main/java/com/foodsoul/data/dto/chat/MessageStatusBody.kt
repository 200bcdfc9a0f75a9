package com.foodsoul.data.dto.chat

/**
 * The ids of the messages whose statuses are asked for.
 */
data class MessageStatusBody(
    val ids: List<Int>,
)
