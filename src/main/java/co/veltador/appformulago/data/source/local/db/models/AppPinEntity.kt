/*
 * One pinned app, keyed by id and ordered by creation time.
 */
package co.veltador.appformulago.data.source.local.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "AppPinEntity")
data class AppPinEntity(
    @PrimaryKey
    val id: String,
    val createdAt: Long
)
