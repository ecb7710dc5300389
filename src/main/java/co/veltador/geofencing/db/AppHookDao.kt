/*
 * Room data access for the appHooks table: a batch insert, reads of every hook or of hooks
 * filtered by app or hook, and deletes by app or of everything.
 */
package co.veltador.geofencing.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AppHookDao {

    /**
     * With REPLACE, inserting a hookId that already exists overwrites that row, including its
     * appId and teamId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBatch(hooks: List<AppHookScheduledEntity>)

    @Query("SELECT * FROM appHooks")
    suspend fun getAllHook(): List<AppHookScheduledEntity>

    @Query("SELECT * FROM appHooks WHERE appId = :appId")
    suspend fun getAppHooks(appId: String): List<AppHookScheduledEntity>

    /**
     * hookId is the primary key, so this returns at most one row, or null when that hook belongs
     * to another app.
     */
    @Query("SELECT * FROM appHooks WHERE appId = :appId AND hookId = :hookId")
    suspend fun getAppHooksByHookId(hookId: String, appId: String): AppHookScheduledEntity?

    @Query("SELECT * FROM appHooks WHERE hookId = :hookId")
    suspend fun getAppHooksByHookId(hookId: String): List<AppHookScheduledEntity>

    @Query("DELETE FROM appHooks WHERE appId = :appId")
    suspend fun deleteAppHooks(appId: String)

    @Query("DELETE FROM appHooks")
    suspend fun deleteAll()
}
