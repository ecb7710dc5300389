/*
 * Stored bundle hash and version. An id of 0 lets Room generate the key.
 */
package co.veltador.appformulago.data.source.local.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "BundleHash")
data class BundleHash(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val bundleHash: String,
    val bundleVersion: String
)
