package co.veltador.appformulago.presentation.home

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon

import co.veltador.appformulago.R
import co.veltador.appformulago.presentation.appendImageResolution

import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pin an app shortcut to the home screen launcher.
 *
 * - If a shortcut for the app is already pinned, a disabled one is first passed to
 *   ensureShortcutEnabled on the main thread, then the pinned app id is persisted.
 * - Otherwise a new pinned shortcut is requested through ShortcutManager.
 *
 * Intent payload:
 * - appId and teamId of the app to open.
 */
suspend fun HomeViewModel.pinAppShortcut(
    context: Context,
    app: AppItem
) {
    val shortcutManager =
        context.getSystemService(ShortcutManager::class.java)
    // Skip if the launcher doesn't support pinned shortcut requests.
    if (!shortcutManager.isRequestPinShortcutSupported) return

    // Shortcut ids equal app ids, so at most one pinned shortcut per app is matched here.
    val existing = shortcutManager.pinnedShortcuts.firstOrNull { shortcut ->
        shortcut.id == app.id
    }
    // If already pinned, make sure it's enabled and persisted locally.
    if (existing != null) {
        // Re-enable a disabled shortcut on the main thread.
        if (!existing.isEnabled) {
            withContext(Dispatchers.Main) {
                ensureShortcutEnabled(shortcutManager, app)
            }
        }
        // The id is persisted even when the shortcut was already enabled, and no new pin request
        // is made.
        pinAppShortcutUseCase.pinApp(app.id)
        return
    }

    // Launcher intent that routes back through HomeActivity.
    val shortcutIntent = Intent(context, HomeActivity::class.java).apply {
        action = "openShortcut"
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // CLEAR_TASK only takes effect together with NEW_TASK, so opening the shortcut starts
        // HomeActivity in a fresh task.
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        putExtra("appId", app.id)
        putExtra("teamId", app.teamId)
        // "openShortcut" is carried both as the intent action and as the "action" extra.
        putExtra("action", "openShortcut")
    }

    val iconBitmap = run {
        val imageLoader = Coil.imageLoader(context)
        val appResult = imageLoader.execute(
            ImageRequest.Builder(context)
                .data(app.logoUrl?.appendImageResolution(500, 500))
                .build()
        )
        // If the placeholder is not a BitmapDrawable, the return leaves pinAppShortcut entirely
        // and nothing is pinned.
        if (appResult is SuccessResult) {
            (appResult.drawable as BitmapDrawable).bitmap
        } else {
            // Fall back to the placeholder icon when the logo can't be loaded.
            val placeholderResult = imageLoader.execute(
                ImageRequest.Builder(context)
                    .data(R.drawable.ic_place_holder_app)
                    .build()
            )
            (placeholderResult.drawable as? BitmapDrawable)?.bitmap ?: return
        }
    }

    val shortcut = ShortcutInfo.Builder(context, app.id)
        .setShortLabel(app.title)
        .setIcon(
            Icon.createWithBitmap(iconBitmap)
        )
        .setIntent(shortcutIntent)
        .build()

    // PendingIntent wiring for the platform callback when the shortcut is pinned.
    val pinIntent = Intent(HomeActivity.ACTION_PIN_SHORTCUT).apply {
        putExtra(HomeActivity.BUNDLE_SHORTCUT_ID, app.id)
    }
    // Request code 0 and one fixed action make every call reuse one PendingIntent, and
    // UPDATE_CURRENT overwrites shortcut_id with the latest app.
    val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    val pinPendingIntent = PendingIntent.getBroadcast(
        context,
        0,
        pinIntent,
        pendingIntentFlags
    )

    // The pin request and ensureShortcutEnabled both run on the main thread.
    withContext(Dispatchers.Main) {
        pinShortcut(
            shortcutManager = shortcutManager,
            shortcutInfo = shortcut,
            pinPendingIntent = pinPendingIntent
        )
    }
}
