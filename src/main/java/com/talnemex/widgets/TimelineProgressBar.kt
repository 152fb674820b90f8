/*
 * Fills the bar by how far the `Ntp` time lies between a start and an end timestamp, and hides it
 * outside that window or when either bound is null. `showTimeline` and attaching both run
 * `update`, which reposts itself every five seconds while the bar is shown; detaching cancels the
 * pending run.
 */
package com.talnemex.widgets

import android.content.Context
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.widget.ProgressBar

import com.talnemex.api.Ntp
import com.talnemex.kotlin.extensions.view.setInvisible

class TimelineProgressBar : ProgressBar {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    private val updateIntervalMs = 5 * 1000L
    private val ntp = Ntp.getInstance(context)
    private val updater: Runnable = Runnable { update() }

    private var startAt: Long? = null
    private var endAt: Long? = null

    fun showTimeline(startAt: Long?, endAt: Long?) {
        this.startAt = startAt
        this.endAt = endAt
        update()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        update()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(updater)
    }

    private fun update() {
        // Clearing any pending run first keeps at most one update queued, however often
        // `showTimeline` is called.
        removeCallbacks(updater)
        if (!ViewCompat.isAttachedToWindow(this)) return
        val start = startAt
        val end = endAt
        val now = ntp.currentTimeMillis
        val shouldShow = start != null && end != null && start <= now && end >= now
        if (shouldShow) {
            // For example, start 1000, end 3000, now 2500 and max 100 give 1500 / 2000 * 100 = 75.
            val scaledProgress = start?.let { s -> end?.let { e -> ((now - s).toFloat() / (e - s) * max).toInt() } }
            progress = Math.min(Math.max(scaledProgress ?: 0, 0), max)
            setInvisible(false)
            postDelayed(updater, updateIntervalMs)
        } else {
            setInvisible(true)
        }
    }
}
