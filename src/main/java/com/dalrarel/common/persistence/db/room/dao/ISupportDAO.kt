package com.dalrarel.common.persistence.db.room.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * Operations every DAO offers on its entity. The vararg insert replaces a clashing row, the single
 * and list inserts keep it and give -1 for it, which upsert turns into an update.
 */
interface ISupportDAO<T> {

    fun findAll(): List<T>

    fun count(): Int

    fun upsert(entity: T)

    fun upsert(entityList: List<T>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg objects: T): LongArray

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(objects: List<T>): List<Long>

    @Delete
    fun delete(obj: T)

    @Update
    fun update(obj: T)

    @Update
    fun update(objects: List<T>)
}
