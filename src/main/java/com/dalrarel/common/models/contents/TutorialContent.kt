package com.dalrarel.common.models.contents

/**
 * A tutorial shown to the user.
 */
data class TutorialContent(
    val id: Int,
    val title: String? = null,
    val description: String? = null
)
