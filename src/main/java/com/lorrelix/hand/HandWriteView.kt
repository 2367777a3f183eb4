package com.lorrelix.hand

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.lorrelix.ConstActivity
import com.lorrelix.keyboard.Keyboard
import com.lorrelix.softkeyboard.turkey.R

/**
 * The writing pad laid over a keyboard whose handwriting is on. It covers the rows above the bottom
 * row and takes the strokes there, in ConstActivity's default colour; touches on the bottom row go on
 * to the keys.
 */
class HandWriteView(context: Context, var keyboard: Keyboard) : View(context) {
    private val path = Path()
    private val background = Paint().apply { color = ContextCompat.getColor(context, R.color.hand_write_pad) }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 4 * context.resources.displayMetrics.density
    }

    /** The top of the bottom row: the pad ends there. */
    private val writeHeight: Int
        get() = keyboard.keys.maxOfOrNull { it.y } ?: height

    /** As tall as the rows it covers, so the keyboard frame keeps the keyboard's height. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), writeHeight)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (event.y >= writeHeight) {
                    return false
                }
                paint.color = ConstActivity.DEF_PAINT_COLOR
                path.moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.clipRect(0, 0, width, writeHeight)
        canvas.drawPaint(background)
        canvas.drawPath(path, paint)
    }

    fun clear() {
        path.reset()
        invalidate()
    }
}
