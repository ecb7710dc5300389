/*
 * Backs a React Native pie chart view with an MPAndroidChart PieChart. It creates each chart with
 * interaction, legend and labels switched off, then applies the hole size and series data as props
 * arrive. Series data, given either as a JSON string or as an array, is parsed on a background
 * coroutine into entries and colors, and the finished PieData is set on the main thread. One parse
 * job per chart is kept in a weak map, so new data cancels only that chart's pending parse, and
 * destroying the React instance cancels all of them.
 */
package com.zalvalin

import android.graphics.Color
import com.zalvalin.extensions.safeGetValue
import com.zalvalin.models.PieChartData
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.BaseViewManagerInterface
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.RNPieChartViewManagerDelegate
import com.facebook.react.viewmanagers.RNPieChartViewManagerInterface
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.WeakHashMap

class PieChartManager() : BaseChartViewManager<PieChart>(),
  RNPieChartViewManagerInterface<PieChart> {
  /**
   * A weak map lets an entry go once its chart is no longer strongly referenced elsewhere, so
   * views that have been dropped are not kept alive here.
   */
  private val _parseDataJobs = WeakHashMap<PieChart, Job>()
  private val mDelegate: ViewManagerDelegate<PieChart>

  init {
    mDelegate = RNPieChartViewManagerDelegate(this)
  }

  override fun getDelegate(): ViewManagerDelegate<PieChart>? {
    return mDelegate
  }

  override fun getName(): String {
    return NAME
  }

  override fun createViewInstance(context: ThemedReactContext): PieChart {
    val view = PieChart(context)

    view.description.isEnabled = false;
    view.setDrawEntryLabels(false);
//    This disables rotate object by touch and disables select object
    view.isRotationEnabled = false;
    view.setTransparentCircleRadius(0.0f);
    view.maxAngle = 360f; // Only draw full circle
    view.isHighlightPerTapEnabled = false;
    view.legend.isEnabled = false;
    // Starting at -90 degrees puts the first slice at the top rather than at three o'clock.
    view.rotationAngle = -90.0F;
    view.isRotationEnabled = false;
    return view
  }

  @ReactProp(name = "plotOptions")
  override fun setPlotOptions(chart: PieChart, plotOptionsData: ReadableMap?) {
    if (plotOptionsData == null) {
      return
    }

    // Without a "pie" map the hole radius stays unchanged; 6 is passed as the fallback when
    // innerSize is missing.
    val pieChartOptions = plotOptionsData.getMap("pie") ?: return
    val innerAndBordersSize = safeParseFloat(pieChartOptions, "innerSize", 6f)
    chart.holeRadius = innerAndBordersSize
  }

  @ReactProp(name = "seriesJsonData")
  override fun setSeriesJsonData(chart: PieChart, mapSeriesData: ReadableMap?) {
    if (mapSeriesData == null) {
      return
    }

    // Each chart has its own job, so new data cancels only this chart's pending parse.
    _parseDataJobs[chart]?.cancel()
    _parseDataJobs[chart] = CoroutineScope(Dispatchers.Default + parseErrorHandler).launch {

      // Any missing piece ends the job silently and leaves the chart's current data in place.
      val series = mapSeriesData.getMap("series") ?: return@launch

      val colors = safeParseColors(mapSeriesData.getArray("colors"))

      val dataString = series.getString("data") ?: return@launch
      // Malformed JSON yields an empty map, which produces an empty data set rather than an
      // exception.
      val parsedData: Map<String, PieChartData> =
        safeGetValue({
          Gson().fromJson(dataString, object : TypeToken<Map<String, PieChartData>>() {}.type)
        }, emptyMap())
      val chartColors: ArrayList<Int> = ArrayList()
      val entries: ArrayList<PieEntry> = ArrayList()

      // Only the keys "0" to size-1 are looked up; for example, three parsed items are read from
      // the keys "0", "1" and "2", and a missing key is skipped.
      for (i in 0..parsedData.size - 1) {
        val pieItemData = parsedData.get(i.toString()) ?: continue
        // A color string that cannot be parsed falls back to blue for that slice.
        val color = safeGetValue({ Color.parseColor(pieItemData.color) }, Color.BLUE)
        val yValue = pieItemData.y

        chartColors.add(color)
        entries.add(PieEntry(yValue))
      }

      val dataSet = PieDataSet(entries, "")
      // A non-empty top-level colors array overrides every per-item color.
      dataSet.setColors(if (colors.isNotEmpty()) colors else chartColors)
      dataSet.setDrawValues(false)
      // The 2-pixel gap separates slices, and a shift of zero keeps the slices from moving outward
      // on selection.
      dataSet.sliceSpace = 2f
      dataSet.selectionShift = 0f
      // The chart is a view, so its data is set and redrawn on the main thread after parsing
      // finishes in the background.
      withContext(Dispatchers.Main){
        chart.data = PieData(dataSet)
        chart.invalidate()
      }

    }
  }

  @ReactProp(name = "seriesData")
  override fun setSeriesData(chart: PieChart, mapSeriesData: ReadableMap?) {
    if (mapSeriesData == null) {
      return
    }

    _parseDataJobs[chart]?.cancel()
    _parseDataJobs[chart] = CoroutineScope(Dispatchers.Default + parseErrorHandler).launch {
      val series = mapSeriesData.getMap("series") ?: return@launch
      val colors = safeParseColors(mapSeriesData.getArray("colors"))
      val dataArray = series.getArray("data") ?: return@launch
      val arraySize = dataArray.size();
      val chartColors: ArrayList<Int> = ArrayList()
      val entries: ArrayList<PieEntry> = ArrayList()

      for (i in 0..arraySize - 1) {
        val pieItemData = dataArray.getMap(i)
        val color = safeParseColor(pieItemData, "color", Color.BLUE)
        // The y value is read as a double and narrowed to the float that PieEntry takes.
        val yValue = pieItemData.getDouble("y").toFloat()

        chartColors.add(color)
        entries.add(PieEntry(yValue))
      }

      val dataSet = PieDataSet(entries, "")
      dataSet.setColors(if (colors.isNotEmpty()) colors else chartColors)
      // Remove slice labels
      dataSet.setDrawValues(false)
      dataSet.sliceSpace = 2f
      dataSet.selectionShift = 0f
      withContext(Dispatchers.Main){
        chart.data = PieData(dataSet)
        chart.invalidate();
      }

    }
  }

  override fun onCatalystInstanceDestroy() {
    super.onCatalystInstanceDestroy()
    // Cancel coroutine when React Native instance is destroyed
    _parseDataJobs.values.forEach { it.cancel() }
    // Clearing the map after cancelling drops the references to jobs that have ended.
    _parseDataJobs.clear()
  }

  companion object {
    const val NAME = "RNPieChartView"
  }
}
