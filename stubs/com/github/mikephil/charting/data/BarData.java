// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {
  private float mBarWidth = 0.85f;

  public BarData(List<IBarDataSet> dataSets) {
    super(dataSets);
  }

  /** In x units. */
  public float getBarWidth() {
    return mBarWidth;
  }

  public void setBarWidth(float barWidth) {
    mBarWidth = barWidth;
  }

  /**
   * Puts the i-th bars of all sets side by side in group i, which starts at fromX + i * (sets *
   * (barWidth + barSpace) + groupSpace); half the group space is left on each side of a group.
   */
  public void groupBars(float fromX, float groupSpace, float barSpace) {
    int sets = mDataSets.size();
    float groupWidth = sets * (mBarWidth + barSpace) + groupSpace;
    int groups = 0;
    for (IBarDataSet set : mDataSets) groups = Math.max(groups, set.getEntryCount());
    for (int i = 0; i < groups; i++) {
      for (int s = 0; s < sets; s++) {
        IBarDataSet set = mDataSets.get(s);
        if (i >= set.getEntryCount()) continue;
        float barStart = fromX + i * groupWidth + groupSpace / 2f + s * (mBarWidth + barSpace) + barSpace / 2f;
        set.getEntryForIndex(i).setX(barStart + mBarWidth / 2f);
      }
    }
  }
}
