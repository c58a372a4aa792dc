/*
 * Stores one translated text per key and language. The composite primary key allows one row per
 * key in each language.
 */
package com.dalrarel.common.persistence.db.room.entity

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(primaryKeys = ["key", "language"])
data class LanguageStringRoom(
    @NonNull
    @ColumnInfo(name = "key")
    val key: String,
    @NonNull
    @ColumnInfo(name = "text")
    val text: String,
    @NonNull
    @ColumnInfo(name = "language")
    val language: String,
)
