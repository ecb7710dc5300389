package co.veltador.appformulago.base

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class SharedPreferenceLiveData<T>(
    private val sharePrefs: SharedPreferences,
    val key: String,
    private val defaultValue: T
) : LiveData<T>() {

    /**
     * postValue is asynchronous, so value stays null until the main thread handles the post.
     */
    init {
        postValue(getValueFromPreferences(key, defaultValue))
    }

    // A null key means the preferences were cleared
    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, s ->
            if (s == key || s == null)
                updateIfChanged()
        }

    /**
     * Re-read first, because changes made while unregistered were never observed.
     */
    override fun onActive() {
        super.onActive()
        updateIfChanged()
        // Kept as a field because SharedPreferences holds registered listeners only weakly.
        sharePrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    override fun onInactive() {
        sharePrefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        super.onInactive()
    }

    private fun updateIfChanged() {
        val valueFromPreferences = getValueFromPreferences(key, defaultValue)
        // Posting only on a difference (by equals) avoids redundant observer callbacks.
        if (value != valueFromPreferences) {
            postValue(valueFromPreferences)
        }
    }

    abstract fun getValueFromPreferences(key: String, defValue: T): T
}
