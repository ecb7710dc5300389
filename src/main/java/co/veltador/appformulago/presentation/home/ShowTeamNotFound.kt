package co.veltador.appformulago.presentation.home

import android.content.Context
import android.widget.Toast

/**
 * Display a fallback toast when a team cannot be found.
 *
 * @param context Context used to show the toast.
 */
fun showTeamNotFound(context: Context) {
    // Call from a thread with a Looper, normally the main thread.
    Toast.makeText(
        context,
        "Team not found",
        Toast.LENGTH_SHORT
    ).show()
}
