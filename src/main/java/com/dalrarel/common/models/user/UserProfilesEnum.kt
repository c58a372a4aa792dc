package com.dalrarel.common.models.user

/**
 * Profiles a user may hold; ROOT and QA_TEST enable the QA tools.
 */
enum class UserProfilesEnum {
    ROOT,
    QA_TEST,
    USER
}
