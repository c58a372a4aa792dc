/*
 * Room row in table UserSessionsRoom that keeps one user's session token, language and profile
 * data, with one row per userPublicId.
 */
package com.dalrarel.common.persistence.db.room.entity

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Among the nullable fields only gender lacks a default, so every constructor call must pass it,
 * even as null.
 */
@Entity(tableName = "UserSessionsRoom")
data class UserSessionRoom(
    @PrimaryKey @NonNull var userPublicId: String,
    @ColumnInfo(name = "userId") var userId: Int,
    @ColumnInfo(name = "token") var token: String,
    @ColumnInfo(name = "language") var language: String? = null,
    @ColumnInfo(name = "gender") var gender: String?,
    @ColumnInfo(name = "weight") var weight: Float? = null,
    @ColumnInfo(name = "birthdate") var birthdate: Date? = null,
    @ColumnInfo(name = "acceptHealth") var acceptHealth: Boolean = false,
)
