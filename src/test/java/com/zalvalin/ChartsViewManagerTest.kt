/*
 * Robolectric tests for the bar, line and pie chart view managers, which turn series, colors, axis
 * and plotOptions props into MPAndroidChart data. Each chart is created in a fresh React session,
 * and its data shows up later on the main thread, so tests wait with awaitMain until chart.data is
 * set. The helpers build series props as JavaOnly maps. The line chart can also take its series as
 * a JSON string keyed by index. The cases cover grouped bars, a colors list overriding each
 * series' own colour, two pie charts keeping separate data, and bad input that must leave charts
 * empty without an uncaught exception.
 */
package com.zalvalin

import android.graphics.Color
import co.veltador.appformulago.newarchitecture.RnSession
import co.veltador.appformulago.newarchitecture.RnTestApp
import co.veltador.appformulago.awaitMain
import co.veltador.appformulago.runMain
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieDataSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RnTestApp::class)
class ChartsViewManagerTest {
    /**
     * Set again in setUp, so each test gets its own session.
     */
    private lateinit var rn: RnSession

    @Before
    fun setUp() {
        rn = RnSession()
    }

    /**
     * Turns x-to-y pairs into an array of maps with x and y, the shape of one series' data.
     */
    private fun points(vararg xy: Pair<Double, Double>) =
        JavaOnlyArray.from(xy.map { JavaOnlyMap.of("x", it.first, "y", it.second) })

    /**
     * Nests the series under series.data with colors beside it. The default empty colors array
     * leaves each series its own colour.
     */
    private fun seriesData(vararg series: JavaOnlyMap, colors: JavaOnlyArray = JavaOnlyArray.of()) =
        JavaOnlyMap.of("series", JavaOnlyMap.of("data", JavaOnlyArray.of(*series)), "colors", colors)

    @Test
    fun barChartGroupsSeveralSeriesUnderTheirCategories() {
        val chart = rn.createView<BarChart>("RNBarChartView", JavaOnlyMap.of(
            "xAxis", JavaOnlyMap.of("categories", JavaOnlyArray.of("Jan", "Feb")),
            // A label style with a colour and no font size.
            "yAxis", JavaOnlyMap.of("labels", JavaOnlyMap.of("style", JavaOnlyMap.of("color", "#0000FF"))),
            "seriesData", seriesData(
                JavaOnlyMap.of("color", "#FF0000", "data", points(0.0 to 3.0, 1.0 to 5.0)),
                JavaOnlyMap.of("color", "#00FF00", "data", points(0.0 to 2.0, 1.0 to 4.0)))))
        awaitMain { chart.data != null }

        val data = chart.data
        assertEquals(2, data.dataSetCount)
        // Two bars of 0.4 take up 0.8 of each one-unit group, and the rest goes to spacing.
        assertEquals(0.4f, data.barWidth, 1e-6f)
        // Group i spans [i, i + 1]: Feb's second bar is centred at 1 + 0.1 + 0.4 + 0.2.
        assertEquals(1.7f, data.dataSets[1].getEntryForIndex(1).x, 1e-5f)
        // With colors empty, the first series keeps its own #FF0000.
        assertEquals(Color.RED, (data.dataSets[0] as BarDataSet).color)
        // The x formatter maps index 1 to the second category.
        assertEquals("Feb", chart.xAxis.valueFormatter.getFormattedValue(1f))
        // Centred labels put each category name under the middle of its group instead of at its
        // left edge.
        assertTrue(chart.xAxis.isCenterAxisLabelsEnabled)
        // Only a colour was given in the label style. It still reaches the left axis, and the
        // missing font size breaks nothing.
        assertEquals(Color.BLUE, chart.axisLeft.textColor)
    }

    @Test
    fun lineChartReadsJsonSeriesAndColorsOverrideTheSeriesOwn() {
        // Series and points are JSON objects keyed by index strings rather than arrays, and each
        // point carries an empty marker field.
        val json = """{"0":{"color":"#0000FF","data":{"0":{"x":0,"y":1,"marker":""},"1":{"x":1,"y":4,"marker":""}}},
            "1":{"color":"#00FF00","data":{"0":{"x":0,"y":2,"marker":""}}}}"""
        val chart = rn.createView<LineChart>("RNLineChartView", JavaOnlyMap.of(
            "seriesJsonData", JavaOnlyMap.of("series", JavaOnlyMap.of("data", json), "colors", JavaOnlyArray.of("#FF0000"))))
        awaitMain { chart.data != null }

        val sets = chart.data.dataSets.map { it as LineDataSet }
        // The first series has two points and the second has one, so the parse keeps each series'
        // points apart.
        assertEquals(listOf(2, 1), sets.map { it.entryCount })
        assertEquals(4f, sets[0].getEntryForIndex(1).y)
        // colors has one entry, so only index 0 changes: #FF0000 replaces the first series'
        // #0000FF, and the second series keeps its own #00FF00.
        assertEquals(listOf(Color.RED, Color.GREEN), sets.map { it.color })
        // Neither prop sets a line width, so 3 comes from the manager itself.
        assertEquals(3f, sets[0].lineWidth)
    }

    @Test
    fun pieChartsKeepTheirOwnDataAndColorsReplaceSliceColors() {
        // Each call builds two slices: a blue one with the given value and a green one of 1.
        val slices = { y: Double -> JavaOnlyArray.of(JavaOnlyMap.of("color", "#0000FF", "y", y), JavaOnlyMap.of("color", "#00FF00", "y", 1.0)) }
        val first = rn.createView<PieChart>("RNPieChartView", JavaOnlyMap.of(
            "plotOptions", JavaOnlyMap.of("pie", JavaOnlyMap.of("innerSize", 40.0)),
            "seriesData", JavaOnlyMap.of("series", JavaOnlyMap.of("data", slices(3.0)), "colors", JavaOnlyArray.of("#FF0000"))))
        // Set before the first chart's parse reaches the main thread.
        val second = rn.createView<PieChart>("RNPieChartView", JavaOnlyMap.of(
            "seriesData", JavaOnlyMap.of("series", JavaOnlyMap.of("data", slices(7.0)), "colors", JavaOnlyArray.of())))
        awaitMain { first.data != null && second.data != null }

        // innerSize 40 becomes a hole radius of 40, which MPAndroidChart reads as a percentage of
        // the pie.
        assertEquals(40f, first.holeRadius)
        assertEquals(3f, first.data.dataSet.getEntryForIndex(0).value)
        // The charts hold 3 and 7, so parsing the second chart's props did not overwrite the first
        // chart's data.
        assertEquals(7f, second.data.dataSet.getEntryForIndex(0).value)
        val firstSet = first.data.dataSet as PieDataSet
        // A one-entry colors array paints every slice red, not just the first.
        assertEquals(listOf(Color.RED, Color.RED), listOf(firstSet.getColor(0), firstSet.getColor(1)))
        // With colors empty, the second slice keeps its own green.
        assertEquals(Color.GREEN, second.data.dataSet.getColor(1))
    }

    @Test
    fun badSeriesNeverCrashAndMalformedJsonClearsTheChart() {
        val crashes = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Collects uncaught exceptions from any thread, so a failed parse shows up as an entry
        // here instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // A point with x and no y.
            val missingY = rn.createView<BarChart>("RNBarChartView",
                JavaOnlyMap.of("seriesData", seriesData(JavaOnlyMap.of("data", JavaOnlyArray.of(JavaOnlyMap.of("x", 0.0))))))
            val seriesWithoutData = rn.createView<LineChart>("RNLineChartView", JavaOnlyMap.of(
                "seriesJsonData", JavaOnlyMap.of("series", JavaOnlyMap.of("data", """{"0":{"color":"#FF0000"}}"""))))
            val malformed = rn.createView<LineChart>("RNLineChartView", JavaOnlyMap.of(
                "seriesJsonData", JavaOnlyMap.of("series", JavaOnlyMap.of("data", "{not json"))))
            // seriesData with colors and no series key at all.
            val noSeries = rn.createView<PieChart>("RNPieChartView", JavaOnlyMap.of("seriesData", JavaOnlyMap.of("colors", JavaOnlyArray.of())))
            // Only the malformed JSON gives a chart data (empty), so it alone can be awaited.
            // runMain then gives the other charts time, during which they must stay without data.
            awaitMain { malformed.data != null }
            runMain(300)

            // Malformed JSON clears the chart to zero data sets, while the other bad inputs leave
            // its data null.
            assertEquals(0, malformed.data.dataSetCount)
            assertNull(missingY.data)
            assertNull(seriesWithoutData.data)
            assertNull(noSeries.data)
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
