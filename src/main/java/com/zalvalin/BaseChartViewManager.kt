/*
 * Base for the chart view managers. After React applies a batch of prop updates, it tells the
 * chart its data changed, runs a hook that subclasses can override, and then asks for a redraw.
 * The parse helpers read one value from a ReadableMap through safeGetValue and pass it a default
 * chosen by the caller.
 */
package com.zalvalin

import android.graphics.Color
import com.zalvalin.extensions.safeGetValue
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import kotlinx.coroutines.CoroutineExceptionHandler

abstract class BaseChartViewManager<T : Chart<out ChartData<out IDataSet<out Entry>>>> : SimpleViewManager<T>() {

    /**
     * A parse that fails (a point without x or y, a series without data) is printed and dropped;
     * the chart keeps what it showed.
     */
    protected val parseErrorHandler = CoroutineExceptionHandler { _, error -> error.printStackTrace() }

    override fun onAfterUpdateTransaction(chart: T) {
        super.onAfterUpdateTransaction(chart)
        // Runs before the hook, so subclass code such as the visible range setup works with bounds
        // recomputed from the new data.
        chart.notifyDataSetChanged()
        onAfterDataSetChanged(chart)
        // postInvalidate only schedules a redraw, and it can be called from any thread.
        chart.postInvalidate()
    }

    open protected fun onAfterDataSetChanged(chart: T) {
        // Default implementation does nothing.
    }

    fun safeParseString(data: ReadableMap, key: String, defaultValue: String): String =
        safeGetValue({ data.getString(key) }, defaultValue)

    /**
     * Color.parseColor accepts strings such as "#RRGGBB" or color names, and the caller supplies
     * the fallback.
     */
    fun safeParseColor(data: ReadableMap, key: String, defaultValue: Int): Int =
        safeGetValue({ Color.parseColor(data.getString(key)) }, defaultValue)

    fun safeParseInt(data: ReadableMap, key: String, defaultValue: Int): Int =
        safeGetValue({ data.getInt(key) }, defaultValue)

    fun safeParseFloat(data: ReadableMap, key: String, defaultValue: Float): Float =
        safeGetValue({ data.getDouble(key).toFloat() }, defaultValue)

    /**
     * A single bad color string makes the whole lambda throw, so the result is what safeGetValue
     * returns for the full list, never a partial list.
     */
    fun safeParseColors(data: ReadableArray?): List<Int> {
        if (data == null) return emptyList()
        return safeGetValue({
            (0 until data.size()).mapNotNull { data.getString(it)?.let { colorStr -> Color.parseColor(colorStr) } }
        }, emptyList())
    }
}
