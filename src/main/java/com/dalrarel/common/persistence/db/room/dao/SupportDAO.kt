/*
 * Adds generic findAll, count and upsert to Room DAOs on top of ISupportDAO. findAll and count
 * build raw SQL from the entity's simple class name, so a DAO extending
 * SupportDAO<LanguageStringRoom> reads table LanguageStringRoom. Upserts insert first and update
 * rejected rows inside one transaction.
 */
package com.dalrarel.common.persistence.db.room.dao

import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import java.lang.reflect.ParameterizedType

abstract class SupportDAO<T> :ISupportDAO<T> {
    @RawQuery
    protected abstract fun findAll(query: SupportSQLiteQuery): List<T>;

    @RawQuery
    protected abstract fun count(query: SupportSQLiteQuery): Int;

    @Transaction
    override fun findAll(): List<T> {
        val query = SimpleSQLiteQuery("select * from ${getTableName()}")
        return findAll(query);
    }

    @Transaction
    override fun count(): Int {
        val query = SimpleSQLiteQuery("select count(*) from ${getTableName()}")
        return this.count(query);
    }

    @Transaction
    override fun upsert(entity:T){
        // An insert result of -1 means no row was added, so the same entity is updated. Any other
        // result leaves the inserted row as it is.
        if(this.insert(entity) == -1L){
            this.update(entity);
        }
    }


    @Transaction
    override fun upsert(entityList:List<T>){
        // Insert results line up by index with entityList. For example, results [5, -1, 7] for [a,
        // b, c] send only [b] to update, and update is skipped when nothing was rejected.
        val resultList = this.insert(entityList)
        val updateList:MutableList<T> = mutableListOf();

        // Rows whose insert was rejected (-1) already exist and are updated instead
        for ((index, item) in resultList.withIndex()) {
            if(item == -1L){
                updateList.add(entityList[index]);
            }
        }

        if(updateList.isNotEmpty()){
            this.update(updateList);
        }
    }

    // The runtime class is the generated implementation, so the entity type sits on its superclass
    private fun getTableName(): String {
        // The cast succeeds only when the concrete DAO directly extends SupportDAO with a concrete
        // entity class as T.
        return ((  javaClass.superclass!!.genericSuperclass as ParameterizedType ).actualTypeArguments[0] as  Class <*>).simpleName;
    }
}
