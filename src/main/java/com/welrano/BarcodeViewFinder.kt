/*
 * Draws the scanner overlay on top of the library's ViewFinderView. It places a centred framing
 * rectangle, sized from optional fixed dimensions or else from the view width, and draws a rounded
 * label box with a hint string just above it. The frame setters store a size and call the
 * inherited setupViewFinder. updateFramingRect rebuilds mFramingRect and reports its top-left
 * corner through viewFinderPositioned. onDraw positions the label from mFramingRect.top, and the
 * hint's text bounds are measured once at construction.
 */
package com.welrano

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import me.dm7.barcodescanner.core.ViewFinderView

class BarcodeViewFinder : ViewFinderView {
  /**
   * Null means the size is derived from the view width instead.
   */
  private var frameWidth: Int? = null
  private var frameHeight: Int? = null
  /**
   * Stays empty until updateFramingRect runs, so an earlier draw places the label relative to top
   * 0.
   */
  private var mFramingRect: Rect = Rect(0, 0, 0, 0)
  private val bounds = Rect()

  constructor(context: Context) : super(context) {
    initView()
  }

  constructor(
    context: Context,
    attributeSet: AttributeSet?
  ) : super(context, attributeSet) {
    initView()
  }

  fun setFrameWidth(width: Int) {
    this.frameWidth = width
    setupViewFinder()
  }

  fun setFrameHeight(height: Int) {
    this.frameHeight = height
    setupViewFinder()
  }


  override fun getFramingRect(): Rect {
    return mFramingRect
  }

  private val tutorialTextPaint: Paint by lazy {
    val paint = Paint()
    paint.color = Color.WHITE
    paint.textSize = resources.getDimensionPixelSize(R.dimen.tutorial_text_size).toFloat()
    paint.typeface = Typeface.DEFAULT_BOLD
    paint
  }

  /**
   * Receives the left and top of the framing rectangle each time it is recomputed.
   */
  var viewFinderPositioned: ((x: Float, y: Float) -> Unit)? = null

  private val rectBackgroundColor by lazy {
    ContextCompat.getColor(context, R.color.rect_background_color)
  }

  private val rectStrokeColor by lazy {
    ContextCompat.getColor(context, R.color.rect_border_color)
  }

  private val rectTextPaint: Paint by lazy {
    val paint = Paint()
    paint.style = Paint.Style.FILL
    paint
  }

  private val paddingVertical by lazy {
    resources.getDimensionPixelSize(R.dimen.padding_vertical)
  }

  private val paddingHorizontal by lazy {
    resources.getDimensionPixelSize(R.dimen.padding_horizontal)
  }

  private val radius by lazy {
    resources.getDimensionPixelSize(R.dimen.radius)
  }

  private val marginBottom by lazy {
    resources.getDimensionPixelSize(R.dimen.margin_bottom)
  }

  /**
   * Fills bounds once with the hint's pixel size; onDraw reuses it for both box size and text
   * position.
   */
  private fun initView() {
    tutorialTextPaint.getTextBounds(
      context.getString(R.string.center_barcode_in_scanner),
      0,
      context.getString(R.string.center_barcode_in_scanner).length,
      bounds
    )
  }


  private fun getFrameWidth(): Int {
    // Default is 75% of the view width, e.g. width 1000 gives 750.
    return frameWidth ?: (width * .75f).toInt()
  }

  private fun getFrameHeight(): Int {
    // Default height also comes from width, not height: 1000 * 0.5625 = 562.5, truncated to 562.
    return frameHeight ?: (width * .75f * .75f).toInt()
  }

  @Synchronized
  override fun updateFramingRect() {
    // Centres the frame, e.g. a 1000x2000 view with a 750x562 frame gives left 125 and top 719.
    val left = (width - getFrameWidth()) / 2
    val top = (height - getFrameHeight()) / 2
    mFramingRect = Rect(
      left,
      top,
      left + getFrameWidth(),
      top + getFrameHeight()
    )
    // Invoked after the new rectangle is set, so listeners see the current position.
    this.viewFinderPositioned?.invoke(left.toFloat(), top.toFloat())
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    rectTextPaint.style = Paint.Style.FILL
    rectTextPaint.color = rectBackgroundColor

    // Box spans the centred text widened by paddingHorizontal on each side. Its bottom sits
    // marginBottom above the frame top, and its height is the text height plus twice
    // paddingVertical.
    canvas.drawRoundRect(
      ((width - bounds.width()) * 1.0f) / 2 - paddingHorizontal,
      mFramingRect.top - marginBottom - bounds.height() - paddingVertical * 2.0f,
      ((width - bounds.width()) * 1.0f) / 2 - paddingHorizontal + bounds.width() + paddingHorizontal * 2.0f,
      mFramingRect.top - marginBottom.toFloat(),
      radius.toFloat(),
      radius.toFloat(),
      rectTextPaint
    )

    // The same paint is reused for fill and border, so style and color are reset before each draw.
    rectTextPaint.style = Paint.Style.STROKE
    rectTextPaint.color = rectStrokeColor

    canvas.drawRoundRect(
      ((width - bounds.width()) * 1.0f) / 2 - paddingHorizontal,
      mFramingRect.top - marginBottom - bounds.height() - paddingVertical * 2.0f,
      ((width - bounds.width()) * 1.0f) / 2 - paddingHorizontal + bounds.width() + paddingHorizontal * 2.0f,
      mFramingRect.top - marginBottom.toFloat(),
      radius.toFloat(),
      radius.toFloat(),
      rectTextPaint
    )

    // The text starts at the box's left edge plus paddingHorizontal, with its baseline
    // paddingVertical above the box bottom.
    canvas.drawText(
      context.getString(R.string.center_barcode_in_scanner),
      ((width - bounds.width()) * 1.0f) / 2,
      mFramingRect.top - marginBottom.toFloat() - paddingVertical,
      tutorialTextPaint
    )
  }
}
