/*
 * Keeps the single current bundle hash and its version in one table.
 */
package co.veltador.appformulago.data.source.local.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import co.veltador.appformulago.data.source.local.db.models.BundleHash

@Dao
interface BundleHashDao : BaseDao<BundleHash> {

    /**
     * The query has no LIMIT, so Room returns the first row, or null when the table is empty.
     */
    @Query("SELECT bundleHash FROM BundleHash")
    suspend fun getCurrentBundleHash(): String?

    @Query("SELECT bundleVersion FROM BundleHash")
    suspend fun getCurrentBundleVersion(): String?

    @Query("DELETE FROM BundleHash")
    suspend fun deleteCurrentBundleHash()

    /**
     * The delete and the insert run in one transaction, so readers never see zero rows or two rows
     * partway through.
     */
    @Transaction
    suspend fun saveNewBundleHash(newBundleHash: BundleHash) {
        deleteCurrentBundleHash()
        insertIgnoreConflict(newBundleHash)
    }
}
