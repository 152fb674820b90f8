/*
 * Floating player overlay shown through the window manager. It stacks a SurfaceView for video, an
 * image view, a dimming back view, a wait spinner and subtitle text, and adds pause, close, back
 * and progress controls on demand. Taps toggle the controls, which hide again after 4 s; a second
 * tap within 500 ms returns to playback. Surface creation is passed to hud together with the
 * adapter, and size reports to hud are debounced by 1 s. The back view is hidden only while
 * playing with neither the image nor the spinner visible.
 */
package com.talnemex.libhud

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton

import com.talnemex.libbugsnag.AppBugsnag
import com.talnemex.kotlin.extensions.view.invisible
import com.talnemex.libhud.HudContext.HudUiMode
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapter
import com.talnemex.utils.LogTv
import com.talnemex.widgets.AutoResizeTextView

/**
 * Every Runnable that this view posts on its handler is cleared in onDetachedFromWindow.
 */
internal class HudView(
    hud: HudPlayerService,
    context: Context,
    hasDrm: Boolean
) : BaseView(hud, context, hasDrm) {

    private val surfaceView = SurfaceView(context)
    /**
     * Set true in surfaceCreated and false in surfaceDestroyed, so attachSurface hands the adapter
     * to hud only while a surface exists.
     */
    private var surfaceCteated = false
    /**
     * Reads layoutParams when it runs, not when it is created, so hud always gets the latest width
     * and height.
     */
    private val scaleHandler = Runnable { hud.onScale(layoutParams.width, layoutParams.height) }
    private val surfaceCallback = object : SurfaceHolder.Callback {
            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceCteated = true
                hud.onSurfaceCreated(surfaceAdapter)
                // Posted rather than called directly, so the size is read after this callback
                // returns.
                handler.post(scaleHandler)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceCteated = false
            }
        }
    /**
     * Declared after surfaceCallback because the adapter takes the callback; the callback only
     * reads this field when the surface system invokes it.
     */
    private var surfaceAdapter: SurfaceAdapter = SurfaceAdapter(surfaceView, surfaceCallback)

    private val backView: BackView
    private val buttonClose: ImageButton
    private val buttonBack: ImageButton
    private val buttonPause: ImageButton
    private val wait: ProgressBar
    private val progressBar: ProgressBar
    private val imageView: ImageView
    private val subtitle: AutoResizeTextView
    /**
     * Starts at 0, so the first tap's time difference is huge and is never taken for a double
     * click.
     */
    private var clickTime: Long = 0
    /**
     * Posted 4000 ms after each click; pausing removes it so the controls stay on screen.
     */
    private val hideControls = Runnable { showControls(false) }
    /**
     * Reschedules itself every progressUpdatePeriod until the content is no longer VOD.
     */
    private val progressUpdater = Runnable { onProgressUpdate() }
    private var isControlsVisible = false

    init {
        // Looks up the theme's borderless ripple drawable (0 if the attribute is missing) and
        // recycles the TypedArray before use.
        val backgroundResId = context.obtainStyledAttributes(
            intArrayOf(R.attr.selectableItemBackgroundBorderless)
        ).run {
            getResourceId(0, 0).also { recycle() }
        }

        backView = BackView(context, Color.BLACK)

        buttonClose = AppCompatImageButton(context).apply {
            visibility = INVISIBLE
            setOnClickListener { hud.closeView() }
            setBackgroundResource(backgroundResId)
            setImageResource(R.drawable.ic_action_cancel)
        }

        buttonBack = AppCompatImageButton(context).apply {
            visibility = INVISIBLE
            setOnClickListener { onDoubleClick() }
            setBackgroundResource(backgroundResId)
            setImageResource(R.drawable.ic_full_screen)
        }

        buttonPause = AppCompatImageButton(context).apply {
            visibility = INVISIBLE
            setOnClickListener { onPauseClick() }
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundResource(backgroundResId)
            setImageResource(R.drawable.ic_action_pause)
        }

        wait = ProgressBar(context).apply {
            isIndeterminate = true
        }

        // Horizontal progress bar, not added here; showControls adds it only in Default mode for
        // VOD.
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        imageView = ImageView(context).apply {
            visibility = INVISIBLE
        }
        setAlpha(backView, .5f)
        // Outside Tv mode the image is slightly transparent; in Tv mode onLayout makes it fill the
        // whole view.
        if (hud.uiMode !== HudUiMode.Tv) setAlpha(imageView, .8f)
        subtitle = AutoResizeTextView(context).apply {
            // 17 equals Gravity.CENTER.
            gravity = 17
            textSize = 100f
        }

        // The order of adding sets the z-order, surface at the bottom and subtitles on top;
        // buttons and the progress bar are added later and so sit above all of these.
        addView(surfaceView)
        addView(imageView)
        addView(backView)
        addView(wait)
        addView(subtitle)

        if (!this.hud.isVisible) {
            // Moves the view off-screen so its right edge lands at -1: for width 400, x becomes
            // -401. setVisible restores lastXPosition.
            hudLayoutParams.x = -1 - hudLayoutParams.width
        }

        windowMng?.addView(this, hudLayoutParams)
    }

    private fun onProgressUpdate() {
        if (!hud.isVod) {
            return
        }
        progressBar.progress = hud.currentPosition
        handler?.postDelayed(progressUpdater, progressUpdatePeriod)
    }

    /**
     * Every size is a multiple of density/100: with density 200 the corner buttons are 96 px and
     * the large pause button is 160 px.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val bs = 48 * density / 100
        buttonClose.layout(width - bs, 0, width, bs)
        buttonBack.layout(0, 0, bs, bs)

        val bsm = 80 * density / 100
        // If a centred large pause button would overlap the corner buttons, a corner-sized one is
        // placed below the top row. Example: width 300, density 200 gives (300-160)/2 = 70 < 96,
        // so it spans x 102..198 and y 96..192.
        if ((width - bsm) / 2 < bs) {
            buttonPause.layout((width - bs) / 2, bs, (width - bs) / 2 + bs, bs + bs)
        } else {
            buttonPause.layout(
                (width - bsm) / 2,
                (height - bsm) / 2,
                (width - bsm) / 2 + bsm,
                (height - bsm) / 2 + bsm
            )
        }

        backView.layout(0, 0, width, height)
        surfaceView.layout(0, 0, width, height)

        // The spinner is a centred square; if it is taller than the view (wt < 0), it shrinks to
        // the view's height.
        var ws = 64 * density / 100
        var wl = (width - ws) / 2
        var wt = (height - ws) / 2
        if (wt < 0) {
            ws = height
            wl = (width - ws) / 2
            wt = (height - ws) / 2
        }
        val wb = wt + ws

        wait.layout(wl, wt, wl + ws, wb)

        // Progress bar: height ph at the bottom, inset by pm. Subtitles sit above it in a band bt
        // = height*density/1500 tall. Example: height 600, density 200 gives ph 12, pm 6, bb 24,
        // bt 80, so subtitles span y 496..576.
        val ph = 6 * density / 100
        val pm = 3 * density / 100

        progressBar.layout(pm, height - ph - pm, width - pm, height - pm)

        val bm = 2 * pm
        val bl = pm
        val bb = bm + ph
        val bt = height * density / 1500

        subtitle.layout(bl, height - bt - bb, width - bm, height - bb)

        val marginImage = 5 * density / 100
        // Tv mode fills and crops the image; other modes keep a margin and fit the whole image
        // inside.
        when (hud.uiMode) {
            HudUiMode.Tv -> {
                imageView.layout(0, 0, width, height)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            else -> {
                imageView.layout(
                    marginImage,
                    marginImage,
                    width - marginImage,
                    height - marginImage
                )
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Gestures with more than two pointers go to the base class only and get no click
        // handling.
        if (event.pointerCount > 2) return super.onTouchEvent(event)
        // Called first; the click handling below depends on this.action, a TouchAction field.
        super.onTouchEvent(event)
        val action = event.action
        val actionCode = action and MotionEvent.ACTION_MASK
        var index = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // The pointer index is only used in the log line below.
            index = action and MotionEvent.ACTION_POINTER_INDEX_MASK shr
                    MotionEvent.ACTION_POINTER_INDEX_SHIFT
        }

        if (actionCode == MotionEvent.ACTION_UP ||
            actionCode == MotionEvent.ACTION_CANCEL ||
            actionCode == MotionEvent.ACTION_POINTER_UP
        ) {
            val clickTime2 = System.currentTimeMillis()
            LogTv.i(
                this@HudView,
                "onTouchEvent ACTION_UP x:" + event.x.toInt().toString() + " y: " + event.y.toInt()
                    .toString() + " pointerIndex:" + index.toString() + " count:" + event.pointerCount.toString() + " time " + (clickTime2 - clickTime).toString()
            )
            // The first tap of a double click toggles the controls; the second toggles them back
            // and then returns to playback.
            if (this.action === TouchAction.ActionClick) {
                showControls(!isControlsVisible)

                handler?.removeCallbacks(hideControls)
                // Each click restarts the 4 s auto-hide timer.
                handler?.postDelayed(hideControls, 4000)

                // Two clicks within 500 ms count as a double click
                if (clickTime2 - clickTime < 500) {
                    onDoubleClick()
                }

                clickTime = clickTime2
            }
        }

        // Every event is consumed, so touches never reach views behind the overlay.
        return true
    }

    private fun onDoubleClick() {
        hud.returnToPlayback()
    }

    /**
     * Pausing keeps the controls up and cancels auto-hide; resuming hides them.
     */
    private fun onPauseClick() {
        if (!hud.isVod) {
            return
        }
        if (this.hud.isPlaying) {
            hud.onVodPause()
            showControls(true)
            handler?.removeCallbacks(hideControls)
        } else {
            hud.onVodPlay()
            showControls(false)
        }
    }

    /**
     * Debounce: repeated calls within 1 s end in a single size report to hud.
     */
    override fun onScale() {
        handler?.removeCallbacks(scaleHandler)
        handler?.postDelayed(scaleHandler, 1000)
    }

    /**
     * Keeps the window width and sets the height to the video's aspect ratio; for example, width
     * 480 and video 1920x1080 give height 270. Positive dimensions avoid division by zero, and an
     * unchanged height skips the window update.
     */
    internal fun onVideoSizeChanged(width: Int, height: Int) {
        val lp = hudLayoutParams
        if (windowMng != null && hud.isOpened && width > 0 && height > 0 && lp.height != lp.width * height / width) {
            lp.height = lp.width * height / width
            windowMng?.updateViewLayout(this, hudLayoutParams)
            hideProgress()
        }
    }

    /**
     * Does nothing when the state already matches, apart from the relayout at the end. Children
     * are added and removed instead of only being hidden.
     */
    fun showControls(show: Boolean) {
        if (!show && isControlsVisible) {
            isControlsVisible = false

            if (mayHideBackview()) {
                backView.invisible = true
                backView.visibility = INVISIBLE
            }

            // The progress bar is removed only if the pause button was showing, because the two
            // are shown together.
            if (buttonPause.visibility == VISIBLE) {
                if (hud.uiMode === HudUiMode.Default) {
                    progressBar.visibility = INVISIBLE
                    removeView(progressBar)
                    handler?.removeCallbacks(progressUpdater)
                }
                buttonPause.visibility = INVISIBLE
                removeView(buttonPause)
            }

            if (hud.uiMode === HudUiMode.Default) {
                buttonClose.visibility = INVISIBLE
                buttonBack.visibility = INVISIBLE
                removeView(buttonClose)
                removeView(buttonBack)
            }
        } else if (show && !isControlsVisible) {
            isControlsVisible = true

            // Pause and progress appear only for VOD with a positive duration and while no spinner
            // is showing.
            if (wait.visibility == INVISIBLE && hud.isVod && hud.vodDuration > 0) {
                backView.invisible = false
                backView.visibility = VISIBLE

                if (hud.uiMode === HudUiMode.Default) {
                    progressBar.visibility = VISIBLE
                    addView(progressBar)
                    progressBar.max = hud.vodDuration
                    progressBar.progress = hud.currentPosition
                    handler?.postDelayed(progressUpdater, progressUpdatePeriod)
                }
                buttonPause.visibility = VISIBLE
                addView(buttonPause)
            }

            if (hud.uiMode === HudUiMode.Default) {
                buttonClose.visibility = VISIBLE
                buttonBack.visibility = VISIBLE
                addView(buttonClose)
                addView(buttonBack)
            }
        }

        // Relayout is needed so onLayout positions the children that were just added.
        requestLayout()
        invalidate()
    }

    /**
     * Shows the spinner over the dimming layer; hideProgress undoes this.
     */
    fun showProgress() {
        backView.invisible = false
        wait.visibility = VISIBLE

        requestLayout()
        invalidate()
    }

    fun hideProgress() {
        wait.visibility = INVISIBLE

        if (mayHideBackview()) {
            backView.invisible = true
            backView.visibility = INVISIBLE
        }

        requestLayout()
        invalidate()
    }

    fun setImageBitmap(bm: Bitmap) {
        imageView.setImageBitmap(bm)
    }

    val isImageVisible: Boolean
        get() = imageView.visibility == VISIBLE

    /**
     * The back view stays while paused, while an image is shown or while the spinner is up.
     */
    private fun mayHideBackview(): Boolean {
        return hud.isPlaying && imageView.visibility != VISIBLE && wait.visibility != VISIBLE
    }

    /**
     * Only affects VOD. On pause, showControlsInPause forces the controls visible and cancels
     * their auto-hide.
     */
    fun updatePlayButton(isPlaying: Boolean, showControlsInPause: Boolean) {
        if (!hud.isVod) {
            return
        }
        if (isPlaying) {
            buttonPause.setImageResource(R.drawable.ic_action_pause)
        } else {
            if (showControlsInPause) {
                showControls(true)
                handler?.removeCallbacks(hideControls)
            }
            buttonPause.setImageResource(R.drawable.ic_action_play)
        }
    }

    /**
     * Any Throwable from the visibility or layout calls is reported to Bugsnag instead of being
     * propagated.
     */
    fun showImage() {
        try {
            backView.invisible = false
            imageView.visibility = VISIBLE

            backView.requestLayout()
            imageView.requestLayout()

            requestLayout()
            invalidate()
        } catch (e: Throwable) {
            AppBugsnag.bugsnagNotify(e, null)
        }
    }

    fun hideImage() {
        try {
            imageView.visibility = INVISIBLE
            if (mayHideBackview()) {
                backView.invisible = true
                backView.visibility = INVISIBLE
            }

            backView.requestLayout()
            imageView.requestLayout()

            requestLayout()
            invalidate()
        } catch (e: Throwable) {
            AppBugsnag.bugsnagNotify(e, null)
        }
    }

    override fun removeView(v: View) {
        // Exceptions are swallowed, so showControls may remove views that are not attached.
        runCatching { super.removeView(v) }
    }

    override fun addView(v: View) {
        // Exceptions are swallowed, so adding a view that already has a parent (which throws
        // IllegalStateException) does not crash.
        runCatching { super.addView(v) }
    }

    fun enableSubtitles(enabled: Boolean) {
        subtitle.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    fun updateSubtitle(text: String?) {
        // A null subtitle clears the text.
        subtitle.setText(text ?: "", TextView.BufferType.NORMAL)
    }

    override fun onDetachedFromWindow() {
        // Removes the hide, progress and scale Runnables so none runs after detaching.
        handler?.removeCallbacksAndMessages(null)

        super.onDetachedFromWindow()
    }

    /**
     * If no surface exists yet, surfaceCreated passes the adapter to hud when one appears.
     */
    fun attachSurface() {
        if (this.surfaceCteated) {
            hud.onSurfaceCreated(this.surfaceAdapter)
        }
    }

    /**
     * Reverses the off-screen offset from init by restoring lastXPosition, but only if hud reports
     * that it is visible.
     */
    fun setVisible() {
        if (hud.isVisible) {
            hudLayoutParams.x = lastXPosition
            updateLayout()
            visibility = VISIBLE
        }
    }
}
