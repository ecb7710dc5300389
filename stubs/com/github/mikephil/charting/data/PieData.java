// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import java.util.Collections;

public class PieData extends ChartData<IPieDataSet> {
  public PieData(IPieDataSet dataSet) {
    super(Collections.singletonList(dataSet));
  }

  public IPieDataSet getDataSet() {
    return mDataSets.get(0);
  }
}
