/*
 * Immutable user profile: id and name are required, while alias and description may be null.
 */
package com.dalrarel.common.models.user

data class Profile(
    val id: Int,
    val alias: String?,
    val description: String?,
    val name: String,
)
