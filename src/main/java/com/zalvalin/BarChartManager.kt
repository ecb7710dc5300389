/*
 * Creates the bar chart views for the React Native "RNBarChartView" component and fills them from
 * series props that arrive either as a JSON string (seriesJsonData) or as nested readable maps and
 * arrays (seriesData). Both setters follow the same path: cancel any earlier parse job for that
 * chart, build one BarDataSet per series on Dispatchers.Default, then switch to the main thread to
 * set the chart data, choose grouped or single-bar layout, call onAfterDataSetChanged and redraw.
 * Jobs are stored per chart so a newer prop or instance teardown can cancel unfinished work.
 */
package com.zalvalin

import android.graphics.Color
import android.util.Log
import com.zalvalin.extensions.safeGetValue
import com.zalvalin.models.BarChartData
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.RNBarChartViewManagerDelegate
import com.facebook.react.viewmanagers.RNBarChartViewManagerInterface
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.WeakHashMap

class BarChartManager : BarLineChartViewManager<BarChart>(), RNBarChartViewManagerInterface<BarChart> {
  /**
   * Weak keys let a chart dropped by React be collected without removing its entry here; each
   * chart maps to its latest parse job.
   */
  private val _parseDataJobs = WeakHashMap<BarChart, Job>()

  companion object {
    const val NAME = "RNBarChartView"
  }

  private val mDelegate: ViewManagerDelegate<BarChart>  =
    RNBarChartViewManagerDelegate(this)

  override fun getDelegate(): ViewManagerDelegate<BarChart> {
    return mDelegate
  }
  override fun getName() = NAME
  override fun createViewInstance(context: ThemedReactContext): BarChart {
    // Description, legend, borders, zooming and tap or drag highlighting are switched off, so the
    // chart only displays data.
    val barChart = BarChart(context)
    barChart.description.isEnabled = false
    barChart.setPinchZoom(false)
    barChart.legend.isEnabled = false
    barChart.setDrawBorders(false)
    barChart.setDoubleTapToZoomEnabled(false)
    barChart.setHighlightPerTapEnabled(false)
    barChart.setDrawGridBackground(false)
    barChart.setHighlightPerDragEnabled(false)
    barChart.setGridBackgroundColor(Color.WHITE)


    return barChart
  }

  @ReactProp(name = "seriesJsonData")
  override fun setSeriesJsonData(chart: BarChart, mapSeriesData: ReadableMap?) {
    if (mapSeriesData == null) return
    // Cancelling first stops an older, slower parse from later overwriting newer data.
    _parseDataJobs[chart]?.cancel()
    _parseDataJobs[chart] = CoroutineScope(Dispatchers.Default + parseErrorHandler).launch {
      val series = mapSeriesData.getMap("series") ?: return@launch
      val colors = mapSeriesData.getArray("colors")
      val seriesColors = safeParseColors(colors)
      val jsonData = series.getString("data") ?: return@launch

      Log.e("mapSeriesData", jsonData)

      val data: Map<String, BarChartData> = safeGetValue({
        val gson  = Gson()
        val listType = object : TypeToken<Map<String, BarChartData>>() {}.type
        gson.fromJson(jsonData, listType)
      }, emptyMap())
      val dataSet = mutableListOf<BarDataSet>()

      // Series are looked up by the keys "0", "1" and so on up to the map size, so with keys
      // {"0","2"} only "0" is found and "2" is never read.
      for (index in 0 until data.size) {
        var barDataSet: BarDataSet? = null
        val key = index.toString()
        val barChartData = data[key]
        if (barChartData != null) {
          // Falls back to blue when the series color can't be parsed; an entry in the colors prop
          // at the same index overrides it below.
          var currentColor = safeGetValue(fun() : Int {
            return Color.parseColor(barChartData.color)
          }, Color.BLUE)

          val dataList = barChartData.data;
          val dataChartList = mutableListOf<BarEntry>()
          // Points use the same numeric-string keys as the series, so a gap in the keys drops the
          // points after it.
          for (idx in 0 until dataList.size) {
            val entryKey = idx.toString();
            val dataChart = dataList[entryKey];
            var barEntry: BarEntry? = null;
            if (dataChart != null) {
              barEntry = BarEntry(dataChart.x, dataChart.y)
            }
            if (barEntry != null) {
              dataChartList.add(barEntry);
            }
          }
          barDataSet = BarDataSet(dataChartList, "")
          // getOrNull lets a colors array shorter than the series list leave the remaining series
          // with their own color.
          val dataColor = seriesColors?.getOrNull(index)
          if (dataColor != null) {
            currentColor = dataColor
          }
          barDataSet.color = currentColor
          barDataSet.setDrawValues(false)
        }
        if (barDataSet != null) {
          dataSet.add(barDataSet)
        }
      }

      withContext(Dispatchers.Main) {
        chart.data = BarData(dataSet as List<IBarDataSet>)

        if (dataSet.size > 1) {
          // Widths are sized so each group spans one x unit: with 3 sets, barWidth is 0.8/3 ≈
          // 0.267 and groupBars adds 0.2 group space with no bar space, giving 3 × 0.267 + 0.2 =
          // 1.0.
          chart.data.barWidth =
            0.8f / (dataSet.size.takeIf { it > 0 }?.toFloat() ?: 1f)
          chart.groupBars(0f, 0.2f, 0f)
          chart.xAxis.setCenterAxisLabels(true)
          // Grouping starts at x = 0, and centered labels sit under the middle of each group
          // rather than at its left edge.
          chart.xAxis.axisMinimum = 0f
        } else {
          chart.data.barWidth = 0.85f
          chart.xAxis.setCenterAxisLabels(false)
          // A single set draws each bar centered on its x value, so -0.5 leaves room for the left
          // half of the bar at x = 0.
          chart.xAxis.axisMinimum = -0.5f
        }

        onAfterDataSetChanged(chart)

        chart.invalidate()
      }

    }
  }

  @ReactProp(name="seriesData")
  override fun setSeriesData(chart: BarChart, mapSeriesData: ReadableMap?) {
    if (mapSeriesData == null) return
    _parseDataJobs[chart]?.cancel()
    _parseDataJobs[chart] = CoroutineScope(Dispatchers.Default + parseErrorHandler).launch {
      val series = mapSeriesData.getMap("series") ?: return@launch
      val colors = mapSeriesData.getArray("colors")
      val seriesColors = safeParseColors(colors)

      val data = series.getArray("data") ?: return@launch

      val dataSet = mutableListOf<BarDataSet>()

      // The loop label lets a series without a data array be skipped while keeping its index, so
      // colors still match by position.
      repeat(data.size()) loop@{index ->
        var barDataSet: BarDataSet? = null

        val barChartData = data.getMap(index)
        if (barChartData != null) {
          var currentColor = safeParseColor(barChartData, "color", Color.BLUE)

          val dataList = barChartData.getArray("data") ?: return@loop;
          val dataChartList = mutableListOf<BarEntry>()

          repeat(dataList.size()) { idx ->
            val dataChart = dataList.getMap(idx)
            var barEntry: BarEntry? = null
            if (dataChart != null) {
              // Readable map numbers come back as doubles and are narrowed to the floats BarEntry
              // needs.
              barEntry = BarEntry(dataChart.getDouble("x").toFloat(), dataChart.getDouble("y").toFloat())
            }
            if (barEntry != null) {
              dataChartList.add(barEntry);
            }
          }
          barDataSet = BarDataSet(dataChartList, "")
          val dataColor = seriesColors?.getOrNull(index)
          if (dataColor != null) {
            currentColor = dataColor
          }
          barDataSet.color = currentColor
          barDataSet.setDrawValues(false)
        }
        if (barDataSet != null) {
          dataSet.add(barDataSet)
        }
      }
      withContext(Dispatchers.Main) {
        chart.data = BarData(dataSet as List<IBarDataSet>)
        if (dataSet.size > 1) {
          chart.data.barWidth =
            0.8f / (dataSet.size.takeIf { it > 0 }?.toFloat() ?: 1f)
          chart.groupBars(0f, 0.2f, 0f)
          chart.xAxis.setCenterAxisLabels(true)
          chart.xAxis.axisMinimum = 0f
        } else {
          chart.data.barWidth = 0.85f
          chart.xAxis.setCenterAxisLabels(false)
          chart.xAxis.axisMinimum = -0.5f
        }

        onAfterDataSetChanged(chart)

        chart.invalidate()
      }
    }
  }

  // Clean up the job when the instance is destroyed
  override fun onCatalystInstanceDestroy() {
    super.onCatalystInstanceDestroy()
    // Cancels every pending parse so no job touches a chart after the instance is gone, then
    // empties the map.
    _parseDataJobs.values.forEach { it.cancel() }
    _parseDataJobs.clear()
  }
}
