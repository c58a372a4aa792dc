/*
 * Pairs a text with its lookup key and the language it belongs to.
 */
package com.dalrarel.common.models.language

data class LanguageString(
    val key: String,
    val text: String,
    val language: String
)
