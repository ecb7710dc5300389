package co.veltador.geofencing.provider

import android.content.Context
import co.veltador.geofencing.db.AppHookDao
import co.veltador.geofencing.db.AppHookScheduledEntity
import co.veltador.geofencing.db.GeofencingDatabase
import co.veltador.geofencing.repository.AppHook
import co.veltador.geofencing.repository.AppHookRepository
import co.veltador.geofencing.service.ExecuteHookBody
import co.veltador.geofencing.service.WebhookServiceAPI
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * It extends AppHookRepository and stores app hooks in the local database
 * and executes them through the webhook service.
 */
class AppHookProvider @Inject constructor (
  @ApplicationContext context: Context,
  private val webhookServiceAPI: WebhookServiceAPI
): AppHookRepository() {

  /**
   * It property is used to instantiate room database
   */
  private val appHookDb by lazy {
    // Built on first access and then reused for the lifetime of this provider, so no database is
    // opened until a hook method runs.
    GeofencingDatabase.getInstance(context)
  }

  /**
   * Each access asks the database for its DAO again instead of keeping one in a field.
   */
  private val appHookDao: AppHookDao
    get() {
      return appHookDb.appHookDao()
    }

  override suspend fun getHooks(appId: String): List<AppHook> {
    // Rows come from a query by appId, so each AppHook takes the appId argument rather than a
    // value read back from the row.
    return appHookDao.getAppHooks(appId).map {
      return@map AppHook(appId, it.teamId, it.hookId)
    }
  }

  override suspend fun getAllHooks(): List<AppHook> {
    return appHookDao.getAllHook().map {
      return@map AppHook(it.appId, it.teamId, it.hookId)
    }
  }

  override suspend fun deleteHooks() {
    appHookDao.deleteAll()
  }

  override suspend fun deleteHook(appId: String) {
    appHookDao.deleteAppHooks(appId)
  }

  /**
   * Returns the rows for this hook id across all apps, or an empty list when none match.
   */
  override suspend fun getAppHookByHookId(hookId: String): List<AppHook> {
    return appHookDao.getAppHooksByHookId(hookId).map {
      return@map AppHook(it.appId, it.teamId, hookId)
    }
  }

  override suspend fun getAppHookByHookId(hookId: String, appId: String): AppHook? {
    // Gives null when no row matches both the hook id and the app id.
    return appHookDao.getAppHooksByHookId(hookId, appId)?.let {
      return@let AppHook(appId, it.teamId, hookId)
    }
  }

  /**
   * Not suspend, so the insert runs on the caller's thread; each hook id becomes one entity
   * sharing the same appId and teamId.
   */
  override fun saveHook(appId: String, hookIds: List<String>, teamId: String) {
    appHookDao.insertBatch(hookIds.map {
      return@map AppHookScheduledEntity(appId, it, teamId)
    })
  }

  override suspend fun executeHook(teamId: String, appId: String, hookId: String, executeAt: Long) {
    // Without a token the method returns quietly, sends no request and throws nothing.
    val authToken = getFirebaseToken() ?: return
    // A new formatter on each call keeps it unshared between threads; Locale.ENGLISH keeps the
    // digits ASCII.
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
    // The 'Z' in the pattern is literal text, so the zone must be UTC to make it true: executeAt =
    // 0 gives "1970-01-01T00:00:00.000Z".
    format.timeZone = TimeZone.getTimeZone("UTC")
    val timeStampUTC = format.format(executeAt)
    try {
      webhookServiceAPI.executeHook(authToken, teamId, appId, ExecuteHookBody(hookId, timeStampUTC))
    } catch (error: Throwable) {
      error.printStackTrace()
      // Rethrown, so the caller sees the hook failed (and retries it), and a cancellation ends it.
      throw error
    }
  }
}
