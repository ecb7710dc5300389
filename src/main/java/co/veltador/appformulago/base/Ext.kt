/*
 * Small independent helpers used across screens: view visibility, dp conversion, binding
 * inflation, DiffUtil callbacks built from lambdas, a coroutine debounce, a permission check, an
 * alert dialog and a long toast.
 */
package co.veltador.appformulago.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
    visibility = View.GONE
}

fun View.showIf(condition: Boolean) = if (condition) show() else hide()

/**
 * Scales by the display density, so 8dp on a density of 2.0 gives 16f pixels.
 */
fun Context.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

/** Inflates a data-binding layout for a child of this group, not attached to it. */
fun <T : ViewDataBinding> ViewGroup.getBinding(@LayoutRes layoutRes: Int): T =
    DataBindingUtil.inflate(LayoutInflater.from(context), layoutRes, this, false)

fun <T : Any> createDiffUtil(
    areItemsTheSame: (oldItem: T, newItem: T) -> Boolean,
    areContentsTheSame: (oldItem: T, newItem: T) -> Boolean
): DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = areItemsTheSame(oldItem, newItem)
    override fun areContentsTheSame(oldItem: T, newItem: T) = areContentsTheSame(oldItem, newItem)
}

/** Runs action with the last value passed, once no newer value came for waitMs. */
fun <T> debounce(
    waitMs: Long,
    coroutineScope: CoroutineScope,
    action: (T) -> Unit
): (T) -> Unit {
    // Each returned function has its own job, shared by all of its calls.
    var job: Job? = null
    return { value ->
        job?.cancel()
        job = coroutineScope.launch {
            delay(waitMs)
            action(value)
        }
    }
}

/**
 * Returns false for a denied permission, so callers can decide whether to request it.
 */
fun isPermissionAlreadyPermit(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * The dismiss listener runs on every dismissal, including after the positive button closes the
 * dialog, and the returned dialog is already showing.
 */
fun Activity.showAlertDialog(
    title: String,
    message: String,
    positiveText: String,
    onPositiveOption: (dialog: DialogInterface, which: Int) -> Unit,
    onDismissAction: () -> Unit
): AlertDialog = AlertDialog.Builder(this)
    .setTitle(title)
    .setMessage(message)
    .setPositiveButton(positiveText, onPositiveOption)
    .setOnDismissListener { onDismissAction() }
    .show()

fun showLongMsg(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
