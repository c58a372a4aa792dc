package com.dalrarel.common.persistence.db.room.dao.preference

import androidx.room.Dao
import com.dalrarel.common.persistence.db.room.dao.SupportDAO
import com.dalrarel.common.persistence.db.room.entity.UserPreferenceRoom

/**
 * Extends SupportDAO directly, which its table-name lookup needs; the generated
 * PreferencesDAOImpl_Impl holds the SQL.
 */
@Dao
abstract class PreferencesDAOImpl : SupportDAO<UserPreferenceRoom>(), IPreferencesDAO
