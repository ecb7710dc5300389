package com.bellavik

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * The signature pad: strokes follow the finger in the current colour, each stroke keeping the size
 * it was drawn with. Drag listeners hear true when a stroke starts and false when it ends.
 */
class BellaVikView(context: Context) : View(context) {
    private val paths = mutableListOf<SignaturePath>()
    private var currentPath: Path? = null
    private var currentColor = Color.BLACK
    private var currentSize = 8f
    private var onDragListener: ((Boolean) -> Unit)? = null
    private var onResultListener: ((BitmapUtils.SignatureResult) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setOnDragListener(listener: (Boolean) -> Unit) {
        onDragListener = listener
    }

    fun setOnResultListener(listener: (BitmapUtils.SignatureResult) -> Unit) {
        onResultListener = listener
    }

    fun setCurrentColor(color: Int) {
        currentColor = color
        invalidate()
    }

    /** A NaN size (the prop was cleared) keeps the current one. */
    fun setCurrentSize(size: Float) {
        if (!size.isNaN()) currentSize = size
    }

    fun reset() {
        paths.clear()
        currentPath = null
        invalidate()
    }

    /**
     * Saves what is drawn as a PNG (at most MAX_HEIGHT high) and hands the file and its Base64 to the
     * result listener. A view not laid out yet has nothing to save.
     */
    fun saveSignatureImage() {
        if (width == 0 || height == 0) return
        var bitmap = BitmapUtils.loadBitmapFromView(this)
        if (bitmap.height > BitmapUtils.MAX_HEIGHT) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width * BitmapUtils.MAX_HEIGHT / bitmap.height, BitmapUtils.MAX_HEIGHT, true)
        }
        BitmapUtils.saveImageToStorage(context, bitmap)?.let { onResultListener?.invoke(it) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val path = Path().apply { moveTo(event.x, event.y) }
                currentPath = path
                paths.add(SignaturePath(path, currentSize, false))
                onDragListener?.invoke(true)
            }
            MotionEvent.ACTION_MOVE -> currentPath?.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                currentPath?.lineTo(event.x, event.y)
                currentPath = null
                onDragListener?.invoke(false)
            }
            else -> return false
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = currentColor
        for (signaturePath in paths) {
            paint.strokeWidth = signaturePath.size
            canvas.drawPath(signaturePath.path, paint)
        }
    }
}
