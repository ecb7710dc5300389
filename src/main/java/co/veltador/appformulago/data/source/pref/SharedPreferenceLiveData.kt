/*
 * Preference-backed LiveData builders for this package. The typed getter is picked by the runtime
 * type of default, and the result is cast to T once. prefLiveData opens the private preferences
 * file named after the package and delegates to liveData.
 */
package co.veltador.appformulago.data.source.pref

import android.content.Context
import android.content.SharedPreferences
import co.veltador.appformulago.base.SharedPreferenceLiveData

inline fun <reified T> SharedPreferences.liveData(key: String, default: T) =
    object : SharedPreferenceLiveData<T>(this, key, default) {
        @Suppress("UNCHECKED_CAST")
        override fun getValueFromPreferences(key: String, defValue: T): T {
            return when {
                // A String default reads through getString; an unmatched type such as Double
                // throws IllegalArgumentException.
                default is String -> getString(key, default)
                default is Int -> getInt(key, default)
                default is Long -> getLong(key, default)
                default is Boolean -> getBoolean(key, default)
                default is Float -> getFloat(key, default)
                default is Set<*> -> getStringSet(key, default as Set<String>)
                default is MutableSet<*> -> getStringSet(
                    key,
                    default as MutableSet<String>
                )
                else -> throw IllegalArgumentException("generic type not handled")
            } as T
        }
    }

/**
 * T : Any rules out a null default, so one of the typed branches can match it.
 */
inline fun <reified T : Any> Context.prefLiveData(
    key: String,
    default: T
) =
    getSharedPreferences(packageName, Context.MODE_PRIVATE)
        .liveData(key, default)
