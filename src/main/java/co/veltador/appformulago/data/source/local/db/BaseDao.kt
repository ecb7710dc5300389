/*
 * Generic insert, delete and update operations that the entity DAOs inherit.
 */
package co.veltador.appformulago.data.source.local.db

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<in T> {

    /**
     * Returns the new row id, or -1 when a conflicting row made Room skip the insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnoreConflict(t: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReplaceConflict(t: T): Long

    @Delete
    fun delete(t: T)

    @Update
    fun update(t: T)
}
