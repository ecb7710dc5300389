/*
 * One app descriptor keyed by id and linked to an app and a bundle version, with its timestamps
 * kept as strings.
 */
package co.veltador.appformulago.data.source.local.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DescriptorEntity")
data class DescriptorEntity(
    @PrimaryKey
    val id: String,
    val content: String,
    val appId: String,
    val bundleVersion: String,
    val createdAt: String,
    val lastUpdatedAt: String
)
