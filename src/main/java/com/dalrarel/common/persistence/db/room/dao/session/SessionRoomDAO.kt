package com.dalrarel.common.persistence.db.room.dao.session

import androidx.room.Dao
import com.dalrarel.common.persistence.db.room.dao.SupportDAO
import com.dalrarel.common.persistence.db.room.entity.UserSessionRoom

/**
 * Extends SupportDAO directly, which its table-name lookup needs; the generated
 * SessionRoomDAO_Impl holds the SQL.
 */
@Dao
abstract class SessionRoomDAO : SupportDAO<UserSessionRoom>(), ISessionDAO
