/*
 * Stores and reads primitive values in the app's private SharedPreferences file, which is named
 * after the package. Each typed put or get forwards to a private put or get, which picks the
 * matching SharedPreferences call from the runtime type of the value or default. Writes, removals
 * and clears share one editor that is created lazily and kept in the object's state. Reads and
 * contains open the preferences again on every call.
 */
package co.veltador.geofencing.permission

import android.content.Context
import android.content.SharedPreferences

object SharePreferenceUtils {

    /**
     * Created by setEditor on the first write, then reused by every later put, remove and clear,
     * so the context only matters on that first write.
     */
    private var mEditor: SharedPreferences.Editor? = null

    fun putString(context: Context, key: String, data: String) {
        put(context, key, data)
    }

    fun getString(context: Context, key: String): String {
        return get(context, key, "") as String
    }

    fun getString(context: Context, key: String, defaultVal: String): String {
        // The safe cast falls back to defaultVal when the stored result is null or not a String.
        return get(context, key, defaultVal) as? String ?: defaultVal
    }

    fun putInt(context: Context, key: String, data: Int) {
        put(context, key, data)
    }

    fun getInt(context: Context, key: String): Int {
        // The zero default routes get to getInt, and SharedPreferences throws ClassCastException
        // if this key holds a value of another type.
        return get(context, key, 0) as Int
    }

    fun getInt(context: Context, key: String, defaultVal: Int): Int {
        return get(context, key, defaultVal) as Int
    }

    fun putBool(context: Context, key: String, data: Boolean) {
        put(context, key, data)
    }

    fun getBool(context: Context, key: String): Boolean {
        return get(context, key, false) as Boolean
    }

    fun getBool(context: Context, key: String, defaultVal: Boolean): Boolean {
        return get(context, key, defaultVal) as Boolean
    }

    fun putFloat(context: Context, key: String, data: Float) {
        put(context, key, data)
    }

    fun getFloat(context: Context, key: String): Float {
        return get(context, key, 0.0f) as Float
    }

    fun getFloat(context: Context, key: String, defaultVal: Float): Float {
        return get(context, key, defaultVal) as Float
    }

    fun putLong(context: Context, key: String, data: Long) {
        put(context, key, data)
    }

    fun getLong(context: Context, key: String): Long {
        return get(context, key, 0L) as Long
    }

    fun getLong(context: Context, key: String, defaultVal: Long): Long {
        return get(context, key, defaultVal) as Long
    }

    fun remove(context: Context, key: String?) {
        if (mEditor == null) setEditor(context)

        if (mEditor != null) mEditor!!.remove(key)
        if (mEditor != null) mEditor!!.apply()
    }

    fun clear(context: Context) {
        if (mEditor == null) setEditor(context)

        if (mEditor != null) mEditor!!.clear()
        if (mEditor != null) mEditor!!.apply()
    }

    fun contains(context: Context, key: String?): Boolean {
        val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return sharedPreferences.contains(key)
    }

    private fun setEditor(context: Context) {
        mEditor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
    }

    /**
     * The default's runtime type selects the typed getter: for example, passing 0L calls getLong
     * and returns the stored Long, or 0L when the key is absent.
     */
    private fun get(context: Context, key: String, defaultObject: Any): Any? {
        val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

        return when (defaultObject) {
            is String -> sharedPreferences.getString(key, defaultObject)
            is Int -> sharedPreferences.getInt(key, defaultObject)
            is Boolean -> sharedPreferences.getBoolean(key, defaultObject)
            is Float -> sharedPreferences.getFloat(key, defaultObject)
            is Long -> sharedPreferences.getLong(key, defaultObject)
            else -> sharedPreferences.getString(key, null)
        }
    }

    /**
     * The branches mirror get, and types other than String, Int, Boolean, Float and Long are
     * stored as their toString text.
     */
    private fun put(context: Context, key: String, data: Any) {
        if (mEditor == null) setEditor(context)
        if (data is String) {
            if (mEditor != null) mEditor!!.putString(key, data)
        } else if (data is Int) {
            if (mEditor != null) mEditor!!.putInt(key, data)
        } else if (data is Boolean) {
            if (mEditor != null) mEditor!!.putBoolean(key, data)
        } else if (data is Float) {
            if (mEditor != null) mEditor!!.putFloat(key, data)
        } else if (data is Long) {
            if (mEditor != null) mEditor!!.putLong(key, data)
        } else {
            if (mEditor != null) mEditor!!.putString(key, data.toString())
        }
        // apply updates the in-memory preferences at once and saves to disk asynchronously without
        // reporting failure.
        if (mEditor != null) mEditor!!.apply()
    }
}
