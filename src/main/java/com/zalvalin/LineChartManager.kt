/*
 * Bridges a React Native line-chart view to an MPAndroidChart LineChart that is created with zoom,
 * highlighting, legend and description turned off. Series arrive through two props: one holds a
 * JSON string parsed with Gson, the other holds nested readable arrays. Each prop builds its
 * LineDataSets on a background coroutine, then sets the data and redraws on the main thread. A
 * per-chart job map ensures that only the latest parse for a chart is still running. All jobs are
 * cancelled when the catalyst instance is destroyed.
 */
package com.zalvalin

import android.graphics.Color
import com.zalvalin.extensions.safeGetValue
import com.zalvalin.models.BarChartData
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.RNLineChartViewManagerDelegate
import com.facebook.react.viewmanagers.RNLineChartViewManagerInterface
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.WeakHashMap

class LineChartManager : BarLineChartViewManager<LineChart>(), RNLineChartViewManagerInterface<LineChart> {

  companion object {
    const val NAME = "RNLineChartView"
  }

  override fun getName(): String {
    return LineChartManager.NAME
  }

  private val mDelegate: ViewManagerDelegate<LineChart> = RNLineChartViewManagerDelegate(this)
  /**
   * Keys are weak, so an entry does not keep a discarded chart alive.
   */
  private val _parseDataJobs = WeakHashMap<LineChart, Job>()

  override fun getDelegate(): ViewManagerDelegate<LineChart> {
    return mDelegate
  }

  override fun createViewInstance(context: ThemedReactContext): LineChart {
    return LineChart(context).apply {
      description.isEnabled = false
      setPinchZoom(false)
      legend.isEnabled = false
      setDrawBorders(false)
      setDrawGridBackground(false)
      isDoubleTapToZoomEnabled = false
      isHighlightPerTapEnabled = false
      isHighlightPerDragEnabled = false
    }
  }

  override fun setXAxis(chart: LineChart, xAxisData: ReadableMap?) {
    super.setXAxis(chart, xAxisData)
    // Keeps x labels on their tick values, overriding whatever the base setter configured.
    chart.xAxis.setCenterAxisLabels(false)
  }

  @ReactProp(name = "seriesJsonData")
  override fun setSeriesJsonData(chart: LineChart, mapSeriesData: ReadableMap?) {
    if (mapSeriesData == null) return
    // Cancels whatever parse is still pending for this chart, so an older, slower parse cannot
    // replace newer data once it finishes.
    _parseDataJobs[chart]?.cancel()
    _parseDataJobs[chart] = CoroutineScope(Dispatchers.Default + parseErrorHandler).launch {
      val series = mapSeriesData.getMap("series") ?: return@launch
      val seriesDataJson = series.getString("data") ?: return@launch
      // Malformed JSON falls back to an empty map, so the loop below runs zero times and the chart
      // is set to empty data.
      val seriesData = safeGetValue({ Gson().fromJson(seriesDataJson, object : TypeToken<Map<String, BarChartData>>() {}.type) }, emptyMap<String, BarChartData>())

      val colorArray = mapSeriesData.getArray("colors")
      val colorList = safeParseColors(colorArray)

      val dataSets = mutableListOf<LineDataSet>()
      // Series are keyed by their index as a string: "0", "1", ...
      for (idx in 0 until seriesData.size) {
        // A gap in the keys skips that index. For example, with keys "0" and "2" the size is 2, so
        // "0" is drawn, "1" is skipped and "2" is never reached.
        val seriesItem = seriesData[idx.toString()] ?: continue
        val colorCode = safeGetValue({ Color.parseColor(seriesItem.color) }, Color.BLUE)
        val entryData = seriesItem.data
        val entries = mutableListOf<Entry>()
        for (i in 0 until entryData.size) {
          val e = entryData[i.toString()] ?: continue
          val x = e.x
          val y = e.y
          entries.add(Entry(x, y))
        }
        val dataSet = LineDataSet(entries, "").apply {
          // The colors prop at the same index wins. The series' own color is used only when that
          // array is shorter, and an unparsable color string gives blue.
          color = colorList.getOrNull(idx) ?: colorCode
          setDrawCircles(false)
          setDrawValues(false)
          lineWidth = 3f
        }
        dataSets.add(dataSet)
      }

      withContext(Dispatchers.Main) {
        chart.data = LineData(dataSets.toList())
        // Pins the axis start at zero, so data beginning at a larger x shows empty space on the
        // left.
        chart.xAxis.axisMinimum = 0f
        onAfterDataSetChanged(chart)
        chart.invalidate()
      }
    }
  }

  @ReactProp(name = "seriesData")
  override fun setSeriesData(chart: LineChart, mapSeriesData: ReadableMap?) {
    if (mapSeriesData == null) return
    _parseDataJobs[chart]?.cancel()
    _parseDataJobs[chart] = CoroutineScope(Dispatchers.Default + parseErrorHandler).launch {
      val series = mapSeriesData.getMap("series") ?: return@launch
      val colorArray = mapSeriesData.getArray("colors")
      val colorList = safeParseColors(colorArray)

      val seriesDataArray = series.getArray("data") ?: return@launch
      val dataSets = mutableListOf<LineDataSet>()
      // Items that are not maps, and series without a data array, are skipped, but idx still
      // advances, so colors stay matched to each series' original position.
      for (idx in 0 until seriesDataArray.size()) {
        val seriesItem = seriesDataArray.getMap(idx) ?: continue
        val colorCode = safeParseColor(seriesItem, "color", Color.BLUE)
        val seriesItemDataArray = seriesItem.getArray("data") ?: continue
        val entries = mutableListOf<Entry>()
        for (i in 0 until seriesItemDataArray.size()) {
          val e = seriesItemDataArray.getMap(i) ?: continue
          // Coordinates come as doubles and are narrowed to Float for Entry.
          val x = e.getDouble("x").toFloat()
          val y = e.getDouble("y").toFloat()
          entries.add(Entry(x, y))
        }
        val dataSet = LineDataSet(entries, "").apply {
          color = colorList.getOrNull(idx) ?: colorCode
          setDrawCircles(false)
          setDrawValues(false)
          lineWidth = 3f
        }
        dataSets.add(dataSet)
      }

      withContext(Dispatchers.Main) {
        chart.data = LineData(dataSets.toList())
        chart.xAxis.axisMinimum = 0f
        onAfterDataSetChanged(chart)
        chart.invalidate()
      }
    }
  }

  override fun updateVisibleRange(chart: LineChart) {
    chart.setVisibleXRangeMinimum(0f)
    // Caps the window at five x units so longer data scrolls. For example, xMax 12 gives 5 and
    // xMax 3 gives 3. Without readable data the value falls back to 5.
    val maxVisible = safeGetValue({ chart.data.xMax }, 5f).coerceAtMost(5f)
    chart.setVisibleXRangeMaximum(maxVisible)
  }

  override fun onCatalystInstanceDestroy() {
    super.onCatalystInstanceDestroy()
    // Stops pending parses so none writes into a chart after teardown.
    _parseDataJobs.values.forEach { it.cancel() }
    _parseDataJobs.clear()
  }
}
