package co.veltador.appformulago.data.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Class for getting and putting string, int, boolean etc.
 * into shared preferences.
 */
object SharePreferenceUtils {
    /**
     * Created on first write and then reused by every write. All reads and writes use the file
     * named after the package, in private mode.
     */
    private var mEditor: SharedPreferences.Editor? = null

    /**
     * Call this method to save key & value in shared preference
     *
     * @param context context
     * @param key     key for shared preference
     * @param data    object which will be saved in preference. Basic object type is
     * supported
     */
    fun putString(context: Context, key: String, data: String) {
        put(context, key, data)
    }

    fun getString(context: Context, key: String): String {
        return (get(context, key, "") as String)
    }

    fun getString(context: Context, key: String, defaultVal: String): String {
        // A null result from the stored value also falls back to defaultVal.
        return (get(context, key, defaultVal) as? String) ?: defaultVal
    }

    fun putInt(context: Context, key: String, data: Int) {
        put(context, key, data)
    }

    /**
     * The overloads without a default read a missing key as 0, false, 0f or 0L.
     */
    fun getInt(context: Context, key: String): Int {
        return (get(context, key, 0) as Int)
    }

    fun getInt(context: Context, key: String, defaultVal: Int): Int {
        // The default's runtime type picks the typed getter in get. A key stored as another type
        // makes SharedPreferences throw ClassCastException.
        return (get(context, key, defaultVal) as Int)
    }

    fun putBool(context: Context, key: String, data: Boolean) {
        put(context, key, data)
    }

    fun getBool(context: Context, key: String): Boolean {
        return (get(context, key, false) as Boolean)
    }

    fun getBool(context: Context, key: String, defaultVal: Boolean): Boolean {
        return (get(context, key, defaultVal) as Boolean)
    }

    fun putFloat(context: Context, key: String, data: Float) {
        put(context, key, data)
    }

    fun getFloat(context: Context, key: String): Float {
        return (get(context, key, 0.0f) as Float)
    }

    fun getFloat(context: Context, key: String, defaultVal: Float): Float {
        return (get(context, key, defaultVal) as Float)
    }

    fun putLong(context: Context, key: String, data: Long) {
        put(context, key, data)
    }

    fun getLong(context: Context, key: String): Long {
        return (get(context, key, 0L) as Long)
    }

    fun getLong(context: Context, key: String, defaultVal: Long): Long {
        return (get(context, key, defaultVal) as Long)
    }

    /**
     * Deletes saved shared preference for given key
     *
     * @param context context
     * @param key     key for shared preference
     */
    fun remove(context: Context, key: String?) {
        if (mEditor == null) {
            setEditor(context)
        }
        mEditor?.remove(key)
        // apply changes the in-memory preferences at once and writes to disk in the background.
        mEditor?.apply()
    }

    /**
     * Clears all saved shared preference of context package
     *
     * @param context context
     */
    fun clear(context: Context) {
        if (mEditor == null) {
            setEditor(context)
        }
        mEditor?.clear()
        mEditor?.apply()
    }

    /**
     * Clears all saved shared preferences of context package except the keys
     * given
     *
     * @param context     context
     * @param ignoredKeys List containing the keys of preferences to be ignored
     */
    fun clearIgnoredKey(context: Context, ignoredKeys: Set<String>) {
        if (mEditor == null) {
            setEditor(context)
        }
        val preference = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // Keys come from a fresh SharedPreferences read. Removals queue on the shared editor and
        // are written by the single apply below. An empty ignoredKeys removes every key.
        val spKeys = preference.all.keys
        for (spKey in spKeys) {
            if (!ignoredKeys.contains(spKey)) mEditor?.remove(spKey)
        }
        mEditor?.apply()
    }

    fun clearIgnoredPatternKey(context: Context, ignoredPatternKeys: List<String>) {
        if (mEditor == null) {
            setEditor(context)
        }
        val preference = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val spKeys = preference.all.keys
        for (spKey in spKeys) {
            // A key survives when any pattern is a substring of it, e.g. pattern "user_" keeps
            // "last_user_id". An empty list clears every key.
            val shouldClear = ignoredPatternKeys.none {
                spKey!!.contains(it)
            }
            if (shouldClear) mEditor?.remove(spKey)
        }
        mEditor?.apply()
    }

    /**
     * Checks whether shared preference contains given key or not
     *
     * @param context context
     * @param key     key for shared preference
     * @return `true` if shared preference contains the key `false`
     * otherwise
     */
    fun contains(context: Context, key: String?): Boolean {
        val preference = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return preference.contains(key)
    }

    private fun setEditor(context: Context) {
        val preference = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // The editor stays bound to the preferences of the context passed on first use.
        mEditor = preference.edit()
    }

    /**
     * Gets shared preference for key provided
     *
     * @param context       context
     * @param key           key for shared preference
     * @param defaultObject for Boolean `false` will be returned
     * for `null`, `0` will be returned for Integer,
     * `0F` will be returned for Float & `0L` will be `
     * returned for Long
     * @return Returns saved data otherwise `null` or `0`
     */
    private operator fun get(context: Context, key: String, defaultObject: Any): Any? {
        val preferences =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // The default's runtime type decides which typed read is used. Any other type is read as a
        // String with a null default.
        return when (defaultObject) {
            is String -> preferences.getString(key, defaultObject)
            is Int -> preferences.getInt(key, defaultObject)
            is Boolean -> preferences.getBoolean(key, defaultObject)
            is Float -> preferences.getFloat(key, defaultObject)
            is Long -> preferences.getLong(key, defaultObject)
            else -> preferences.getString(key, null)
        }
    }

    /**
     * Saves given `key` & `value` in preference
     *
     * @param context       context
     * @param key           key for shared preference
     * @param data          object to be saved.
     */
    private fun put(context: Context, key: String, data: Any) {
        if (mEditor == null) {
            setEditor(context)
        }
        // An unlisted type is stored as its toString() text, so it can only be read back as a
        // String.
        when (data) {
            is String -> mEditor?.putString(key, data)
            is Int -> mEditor?.putInt(key, data)
            is Boolean -> mEditor?.putBoolean(key, data)
            is Float -> mEditor?.putFloat(key, data)
            is Long -> mEditor?.putLong(key, data)
            else -> mEditor?.putString(key, data.toString())
        }
        // Every put applies on its own, so writes are never batched across calls.
        mEditor?.apply()
    }
}
