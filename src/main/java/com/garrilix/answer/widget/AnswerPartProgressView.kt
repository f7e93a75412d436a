/*
 * Draws a seek bar that labels its progress, such as "12S", just left of its thumb, and does not
 * respond to touch. The base class draws the track and thumb first, then onDraw adds the label.
 * The label is drawn twice with one shared paint: a wide stroke in the outline color, then a plain
 * pass in the text color.
 */
package com.garrilix.answer.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatSeekBar

import com.garrilix.common.utils.DensityUtils

class AnswerPartProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    private val mStrokeWidth: Float
    private val mStrokeColor = Color.parseColor("#843219")
    private var mTextColor: Int = Color.WHITE
    private val mTextPaint: Paint = TextPaint()
    private val mTextRect = Rect()

    init {
        mTextPaint.isAntiAlias = true
        mTextPaint.isDither = true
        mTextPaint.style = Paint.Style.FILL_AND_STROKE
        mTextPaint.isFakeBoldText = true
        mTextPaint.textSize = DensityUtils.sp2px(context, 14f)
        mStrokeWidth = DensityUtils.dp2px(context, 1f)
    }

    private fun drawProgressText(canvas: Canvas) {
        val progressText = "${progress}S"
        mTextPaint.getTextBounds(progressText, 0, progressText.length, mTextRect)
        val count: Int = canvas.save()
        // Bounds are relative to the baseline, so subtracting their centerY centers the text
        // vertically: height 60, bounds top -20 and bottom 0, centerY -10, baseline 40.
        val baseLine = height / 2 - mTextRect.centerY()
        // Puts the label 1.2 label widths left of the thumb: thumb left 200, bounds right 40,
        // giving 152. It is clamped to half a label width so it stays inside the left edge.
        var textLeft = thumb.bounds.left.toFloat() - mTextRect.right * 1.2f
        if (textLeft < mTextRect.centerX()) {
            textLeft = mTextRect.centerX().toFloat()
        }
        // The wide outline pass must come first; the width-0 pass then covers its inside, so only
        // a rim of the outline color shows.
        mTextPaint.strokeWidth = mStrokeWidth
        mTextPaint.color = mStrokeColor
        canvas.drawText(progressText, textLeft, baseLine.toFloat(), mTextPaint)
        mTextPaint.color = mTextColor
        mTextPaint.strokeWidth = 0f
        canvas.drawText(progressText, textLeft, baseLine.toFloat(), mTextPaint)
        canvas.restoreToCount(count)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgressText(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false consumes no touch, so the user cannot drag, and progress changes only
        // from code.
        return false
    }
}
