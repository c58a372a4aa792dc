package com.dalrarel.common.persistence.db.room.entity

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

@Entity(indices = [Index(value = ["userPublicId"], unique = true)])
data class UserSessionRoom(
    @PrimaryKey @NonNull var userPublicId: String,
    @ColumnInfo(name = "id") var userId: Int,
    @ColumnInfo(name = "token") var token: String,
    @ColumnInfo(name = "language") var language: String? = null,
    @ColumnInfo(name = "gender") var gender: String?,
    @ColumnInfo(name = "weight") var weight: Float? = null,
    @ColumnInfo(name = "birthdate") var birthdate: Date? = null,
    @ColumnInfo(name = "accept_health") var acceptHealth: Boolean = false,
)
