package com.dalrarel.common.persistence.db.room.dao.language

import androidx.room.Dao
import com.dalrarel.common.persistence.db.room.dao.SupportDAO
import com.dalrarel.common.persistence.db.room.entity.LanguageStringRoom

/**
 * Extends SupportDAO directly, which its table-name lookup needs; the generated
 * LanguageStringDAOImpl_Impl holds the SQL.
 */
@Dao
abstract class LanguageStringDAOImpl : SupportDAO<LanguageStringRoom>(), ILanguageStringDAO
