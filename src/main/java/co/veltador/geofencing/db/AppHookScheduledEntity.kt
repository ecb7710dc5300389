/*
 * Room row for appHooks that ties each hook, keyed by hookId, to an app and a team.
 */
package co.veltador.geofencing.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "appHooks")
data class AppHookScheduledEntity(
    @ColumnInfo(name = "appId") val appId: String,
    @PrimaryKey @ColumnInfo(name = "hookId") val hookId: String,
    @ColumnInfo(name = "teamId") val teamId: String
)
