/*
 * Exposes one SharedPreferences entry as LiveData that follows the stored value while observed.
 * The base class loads the value at construction and again on each activation, and listens for
 * changes only between onActive and onInactive; subclasses supply the typed read. The two
 * extension functions build such subclasses, picking a typed getter from the runtime type of the
 * default.
 */
package co.veltador.appformulago.base

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class SharedPreferenceLiveData<T>(
    private val sharePrefs: SharedPreferences,
    val key: String,
    private val defaultValue: T
) : LiveData<T>() {

    init {
        // postValue hands the value to the main thread, so observers receive it later rather than
        // during construction.
        postValue(getValueFromPreferences(key, defaultValue))
    }

    // A null key means the preferences were cleared
    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, s ->
            if (s == key || s == null)
                updateIfChanged()
        }

    override fun onActive() {
        super.onActive()
        // Reloads first because changes made while inactive produced no listener callback.
        updateIfChanged()
        sharePrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    override fun onInactive() {
        sharePrefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        super.onInactive()
    }

    private fun updateIfChanged() {
        val valueFromPreferences = getValueFromPreferences(key, defaultValue)
        // The equality check skips a post when nothing changed, for example a cleared file while
        // the default is already shown.
        if (value != valueFromPreferences) {
            postValue(valueFromPreferences)
        }
    }

    /**
     * Runs from the constructor, before the subclass's own properties are initialized.
     */
    abstract fun getValueFromPreferences(key: String, defValue: T): T
}

inline fun <reified T> SharedPreferences.liveData(key: String, default: T): SharedPreferenceLiveData<T> {
    return object : SharedPreferenceLiveData<T>(this, key, default) {
        /**
         * The branch is chosen by the runtime type of default, so a String default reads through
         * getString; any other type throws IllegalArgumentException.
         */
        override fun getValueFromPreferences(key: String, defValue: T) = when (default) {
            is String -> getString(key, default) as T
            is Int -> getInt(key, default) as T
            is Long -> getLong(key, default) as T
            is Boolean -> getBoolean(key, default) as T
            is Float -> getFloat(key, default) as T
            is Set<*> -> getStringSet(key, default as Set<String>) as T
            is MutableSet<*> -> getStringSet(key, default as MutableSet<String>) as T
            else -> throw IllegalArgumentException("generic type not handled")
        }
    }
}

inline fun <reified T> Context.prefLiveData(key: String, default: T): SharedPreferenceLiveData<T> {
    // Reads the private preferences file named after the app's package name.
    val sharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
    return object : SharedPreferenceLiveData<T>(sharedPreferences, key, default) {
        override fun getValueFromPreferences(key: String, defValue: T) = when (default) {
            is String -> sharedPreferences.getString(key, default) as T
            is Int -> sharedPreferences.getInt(key, default) as T
            is Long -> sharedPreferences.getLong(key, default) as T
            is Boolean -> sharedPreferences.getBoolean(key, default) as T
            is Float -> sharedPreferences.getFloat(key, default) as T
            is Set<*> -> sharedPreferences.getStringSet(key, default as Set<String>) as T
            is MutableSet<*> -> sharedPreferences.getStringSet(key, default as MutableSet<String>) as T
            else -> throw IllegalArgumentException("generic type not handled")
        }
    }
}
