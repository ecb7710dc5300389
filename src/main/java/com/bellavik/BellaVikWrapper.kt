/*
 * Wraps the signature-drawing view in a full-size linear layout and passes its drag and result
 * callbacks on to listeners set on the wrapper. All four constructors add the same inner view and
 * apply the same match-parent layout.
 */
package com.bellavik

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

class BellaVikWrapper : LinearLayout {

  // Forwards the inner view's callbacks to the listeners set on this wrapper
  val signatureView = BellaVikView(context).apply {
    setOnDragListener {
      // The listener is read at event time, so one assigned after construction still receives
      // events, while a null listener silently drops them.
      this@BellaVikWrapper.onDragListener?.invoke(it)
    }
    setOnResultListener {
      this@BellaVikWrapper.onResultListener?.invoke(it)
    }
  }
  /**
   * Receives true or false from the inner view's drag callback.
   */
  var onDragListener: ((Boolean) -> Unit)? = null
  var onResultListener: ((BitmapUtils.SignatureResult) -> Unit)? = null

  constructor(context: Context) : super(context) {
    addView(signatureView)
    // Filling the parent in both directions lets the inner view take the whole space the host
    // layout gives the wrapper.
    layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    addView(signatureView)
    layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    addView(signatureView)
    layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
  }

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
  ) : super(context, attrs, defStyleAttr, defStyleRes) {
    addView(signatureView)
    layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
  }
}
