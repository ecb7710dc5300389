// Stand-in for Google Maps (com.google.android.gms.maps, needs Play services): a plain map view holding camera, markers and clicks.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import com.google.android.gms.maps.model.Marker;
import java.util.List;

/**
 * A plain map: a background in the map type's colour, each marker as a dot in its hue with its
 * title once its info window is open. A tap on a dot clicks that marker.
 */
public class MapView extends FrameLayout {
  private @Nullable GoogleMap mMap;
  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public MapView(Context context) {
    super(context);
    setWillNotDraw(false);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
  }

  public MapView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setWillNotDraw(false);
  }

  public MapView(Context context, @Nullable GoogleMapOptions options) {
    super(context);
    setWillNotDraw(false);
  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    mMap = new GoogleMap(this);
  }

  public void onResume() {}

  public void onDestroy() {
    mMap = null;
  }

  /** Hands the map over on the main looper, if the view is created and not yet destroyed by then. */
  public void getMapAsync(OnMapReadyCallback callback) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (mMap != null) callback.onMapReady(mMap);
    });
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (mMap == null) return;
    int type = mMap.getMapType();
    canvas.drawColor(type == GoogleMap.MAP_TYPE_SATELLITE ? Color.rgb(46, 77, 46)
        : type == GoogleMap.MAP_TYPE_HYBRID ? Color.rgb(70, 100, 70)
        : type == GoogleMap.MAP_TYPE_NONE ? Color.WHITE : Color.rgb(232, 228, 216));
    Projection projection = mMap.getProjection();
    float density = getResources().getDisplayMetrics().density;
    mPaint.setTextSize(12f * density);
    for (Marker marker : mMap.getMarkers()) {
      Point p = projection.toScreenLocation(marker.getPosition());
      mPaint.setColor(Color.HSVToColor(new float[] {marker.getHue(), 1f, 1f}));
      canvas.drawCircle(p.x, p.y, 8f * density, mPaint);
      if (marker.isInfoWindowShown() && marker.getTitle() != null) {
        mPaint.setColor(Color.BLACK);
        canvas.drawText(marker.getTitle(), p.x + 10f * density, p.y, mPaint);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (mMap == null) return false;
    if (event.getAction() == MotionEvent.ACTION_UP) {
      Projection projection = mMap.getProjection();
      float reach = 16f * getResources().getDisplayMetrics().density;
      List<Marker> markers = mMap.getMarkers();
      for (int i = markers.size() - 1; i >= 0; i--) {
        Point p = projection.toScreenLocation(markers.get(i).getPosition());
        if (Math.hypot(p.x - event.getX(), p.y - event.getY()) <= reach) {
          mMap.onMarkerTapped(markers.get(i));
          break;
        }
      }
    }
    return true;
  }
}
