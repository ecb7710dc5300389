/*
 * Applies axis props from React to bar and line style charts. Each axis setter first puts the axis
 * back to fixed defaults and then, when a map is passed, overrides them from its keys, using the
 * base manager's parse helpers with per-key defaults. The x axis turns a list of category strings
 * into index labels. After every data change, the hook called by the base manager limits the
 * visible x range.
 */
package com.zalvalin

import android.graphics.Color
import com.zalvalin.extensions.safeGetValue
import com.zalvalin.models.LabelStyle
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.annotations.ReactProp
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet

abstract class BarLineChartViewManager<T : BarLineChartBase<out BarLineScatterCandleBubbleData<out IBarLineScatterCandleBubbleDataSet<out Entry>>>> :
    BaseChartViewManager<T>() {

    @ReactProp(name = "yAxis")
    fun setYAxis(chart: T, axisData: ReadableMap?) {
        // The right axis is switched off on every call, so values only ever show on the left axis.
        chart.axisRight.isEnabled = false
        // Defaults are applied before the null check, so a prop cleared to null resets the axis
        // instead of keeping earlier settings.
        val axis = chart.axisLeft.applyAxisDefault()
        if (axisData == null) return

        val labels = parseLabels(axisData)
        // Missing or unparsable label colors fall back to black
        axis.textColor = labels?.color?.let { color -> runCatching { Color.parseColor(color) }.getOrNull() } ?: Color.BLACK
        axis.textSize = labels?.fontSize?.toFloat() ?: 10f

        axis.axisMinimum = safeGetValue({ axisData.getInt("min") }, 0).toFloat()

        // Passing false makes the count a hint, so the library may show a different number of
        // labels.
        axis.setLabelCount(safeGetValue({ axisData.getInt("tickAmount") }, 6), false)

        val gridLineWidth = safeParseInt(axisData, "gridLineWidth", 1)
        axis.gridColor = safeParseColor(axisData, "gridLineColor", Color.TRANSPARENT)
        axis.gridLineWidth = gridLineWidth.toFloat()
        axis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
    }

    @ReactProp(name = "xAxis")
    open fun setXAxis(chart: T, xAxisData: ReadableMap?) {
        val axis = chart.xAxis.applyDefault()
        if (xAxisData == null) return

        val categories = parseCategories(xAxisData)
        // Example: categories ["Jan", "Feb", "Mar"] label x positions 0, 1 and 2, and the maximum
        // becomes 3.
        axis.valueFormatter = IndexAxisValueFormatter(categories)
        axis.axisMaximum = categories.size.toFloat()

        axis.gridLineWidth = safeParseInt(xAxisData, "lineWidth", 1).toFloat()
        axis.gridColor = safeParseColor(xAxisData, "lineColor", Color.TRANSPARENT)

        val labels = parseLabels(xAxisData)
        axis.textColor = labels?.color?.let { color -> runCatching { Color.parseColor(color) }.getOrNull() } ?: Color.BLACK
        axis.textSize = labels?.fontSize?.toFloat() ?: 10f

        // Centered labels sit between grid positions, which lines them up with grouped bars.
        axis.setCenterAxisLabels(true)
        axis.setDrawGridLines(false)
    }

    /**
     * Granularity 1 stops the x axis from placing labels at fractional positions, so each label
     * maps to one index of the category list.
     */
    private fun XAxis.applyDefault() = apply {
        isGranularityEnabled = true
        granularity = 1f
        position = XAxis.XAxisPosition.BOTTOM
        yOffset = 6f
        axisLineColor = Color.TRANSPARENT
    }

    /**
     * Returns null unless both "labels" and "labels.style" are maps, and the callers then use
     * black text at size 10.
     */
    private fun parseLabels(axisData: ReadableMap): LabelStyle? =
        axisData.getMap("labels")?.let { labelsMap ->
            labelsMap.getMap("style")?.let { styleMap ->
                LabelStyle(
                    color = styleMap.getString("color") ?: "",
                    // A style without a font size takes the default size, 10.
                    fontSize = safeParseInt(styleMap, "fontSize", 10)
                )
            }
        }

    /**
     * mapNotNull drops null entries, so every category after a null moves down one index.
     */
    private fun parseCategories(xAxisData: ReadableMap): List<String> = safeGetValue({
        val array = xAxisData.getArray("categories")
        if (array == null) emptyList()
        else (0 until array.size()).mapNotNull { array.getString(it) }
    }, emptyList())

    private fun YAxis.applyAxisDefault(): YAxis {
        axisMinimum = 0f
        setLabelCount(6, false)
        valueFormatter = LargeValueFormatter()
        gridLineWidth = 1f
        axisLineColor = Color.TRANSPARENT

        return this
    }

    /**
     * Shows at most 5 x units at a time: three categories fit on screen, while twelve need
     * scrolling.
     */
    open fun updateVisibleRange(chart: T) {
        chart.setVisibleXRangeMinimum(0f)
        chart.setVisibleXRangeMaximum(5f)
    }

    override fun onAfterDataSetChanged(chart: T) {
        super.onAfterDataSetChanged(chart)
        updateVisibleRange(chart)
    }
}
