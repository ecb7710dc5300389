/*
 * Stores descriptors by app, either read once or observed as a flow, and saves them so each app
 * keeps one descriptor.
 */
package co.veltador.appformulago.data.source.local.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import co.veltador.appformulago.data.source.local.db.models.DescriptorEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DescriptorDao : BaseDao<DescriptorEntity> {

    /**
     * Returns null when the app has no descriptor.
     */
    @Query("SELECT * FROM DescriptorEntity WHERE appId = :appId")
    suspend fun getDescriptorByApp(appId: String): DescriptorEntity?

    @Query("SELECT * FROM DescriptorEntity WHERE appId = :appId")
    fun getDescriptorByAppAsFlow(appId: String): Flow<DescriptorEntity?>

    @Query("DELETE FROM DescriptorEntity WHERE appId = :appId")
    suspend fun deleteCurrentDescriptor(appId: String)

    /**
     * The app's old row is cleared first and then the new one is inserted. REPLACE also overwrites
     * a row with the same id under another appId, and the transaction makes both steps atomic.
     */
    @Transaction
    suspend fun saveDescriptor(descriptorEntity: DescriptorEntity) {
        deleteCurrentDescriptor(descriptorEntity.appId)
        insertReplaceConflict(descriptorEntity)
    }

    @Query("SELECT * FROM DescriptorEntity")
    suspend fun getAllDescriptors(): List<DescriptorEntity>
}
