/*
 * Room queries for pinned apps that observe them, pin one, unpin one or clear them all.
 */
package co.veltador.appformulago.data.source.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.veltador.appformulago.data.source.local.db.models.AppPinEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AppPinDao {

    /**
     * The flow emits again whenever the table changes, with the newest pin first.
     */
    @Query("SELECT * FROM AppPinEntity ORDER BY createdAt DESC")
    fun getAllPinApps(): Flow<List<AppPinEntity>>

    /**
     * Pinning an id that already exists replaces its row, so the new createdAt moves it to the
     * top.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(appPinEntity: AppPinEntity)

    @Query("DELETE FROM AppPinEntity WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM AppPinEntity")
    suspend fun deleteAll()
}
