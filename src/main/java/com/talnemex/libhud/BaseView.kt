/*
 * Shows a floating overlay window that the user can drag around the screen, resize with a long
 * press then drag or with a two-finger pinch, and dismiss by dragging it well below the bottom
 * edge. The constructor builds WindowManager.LayoutParams from a saved width and from the last
 * position kept in the companion object. Every gesture then edits those params in place and pushes
 * them with updateLayout or updateViewLayout. onTouchEvent runs a small state machine over
 * TouchAction: a delayed scaleTimer enters scale mode, and the closeAnimation runnable slides the
 * window off before calling hud.closeView(). A black fadeView covering the view darkens as the
 * window leaves the bottom, and a centred zoom icon appears only in scale mode.
 */
package com.talnemex.libhud

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.libcommonutils.PreferenceUtil
import com.talnemex.utils.LogTv

import kotlin.math.abs
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
open class BaseView(protected val hud: HudPlayerService, context: Context, hasDrm: Boolean) : ViewGroup(context) {
    companion object {
        /**
         * Multiplier for density, which then holds the pixel count of 100 dp (display density 2.0
         * gives 200).
         */
        const val densityBase: Int = 100
        const val controlsHidePeriod: Int = 4000
        private val gravityBottom: Boolean = ApplicationBase.getInstance().resources.getBoolean(R.bool.hud_gravity_align_bottom);
        private val gravityEnd: Boolean = ApplicationBase.getInstance().resources.getBoolean(R.bool.hud_gravity_align_end);
        private val widthRatio: Int = ApplicationBase.getInstance().resources.getInteger(R.integer.hud_width_to_display_width_ratio);
        private val paddingRatio: Int = ApplicationBase.getInstance().resources.getInteger(R.integer.hud_padding_to_display_width_ratio);
        const val buttonsHeight: Int = 48
        internal var progressUpdatePeriod: Long = 400
            private set
        private const val viewWidthPreferenceTag = "HUD_WIDTH"
        /**
         * Window offsets saved after a drag, shared by every later instance; -1 means nothing has
         * been saved yet.
         */
        internal var lastXPosition = -1
        internal var lastYPosition = -1
        private var statusBarHeight = 0
        private const val animationPeriod: Long = 100
        private const val animationDuration = 1000
    }

    /**
     * Gesture state: Click until the finger moves more than one pixel, Scale once a second finger
     * lands, Close once the slide-off animation has started.
     */
    enum class TouchAction {
        ActionClick, ActionMove, ActionScale, ActionClose
    }

    /**
     * Set by updateDisplayMetrics; sizes are derived as density * dp / 100, so 55 dp at density
     * 2.0 is 200 * 55 / 100 = 110 px.
     */
    protected var density = 0
    private var touchStartX = 0f
    private var touchStartY = 0f
    private var actionDownTime: Long = 0
    private var posStart = Point()
    private val sizeStart = Point()
    private val displayMetrics = DisplayMetrics()
    private var distanceStart = 0f
    /**
     * Subclasses can read this after a gesture to tell a tap from a drag, resize or close.
     */
    protected var action : TouchAction = TouchAction.ActionClick
    private var scaleMode = false
    private var scaleView: View?
    private val fadeView = BackView(context, Color.BLACK)
    /**
     * Created on the constructing thread's looper; it runs the fadeView insertion, the scale timer
     * and the close animation frames.
     */
    private val viewHandler: Handler

    protected var windowMng: WindowManager?
    protected val hudLayoutParams: WindowManager.LayoutParams
    /**
     * Screen location captured at the first layout; getPosition measures from it.
     */
    private var initialPosition: IntArray? = null

    init {
        // The status bar height is looked up only once and stays in the companion for every
        // instance; it is 0 when the platform dimension is missing.
        if (statusBarHeight == 0) {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }
        windowMng = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        updateDisplayMetrics()
        // Metrics are kept in landscape orientation
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            val t = displayMetrics.widthPixels
            displayMetrics.widthPixels = displayMetrics.heightPixels
            displayMetrics.heightPixels = t
        }
        // The saved width is used if present, otherwise the display width divided by the
        // width-ratio resource. A hypothetical ratio of 3 on a 1920 px display would give 640.
        val startWidth = PreferenceUtil.getInt(viewWidthPreferenceTag, displayMetrics.widthPixels / widthRatio)
        // Keeps the display's aspect ratio: a width of 640 on a 1920×1080 area gives a height of
        // 640 * 1080 / 1920 = 360.
        val startHeight = startWidth * displayMetrics.heightPixels / displayMetrics.widthPixels
        // TYPE_APPLICATION_OVERLAY exists only from API 26, so older releases use
        // TYPE_SYSTEM_ALERT.
        val layoutType = if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_SYSTEM_ALERT else WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

        // DRM content additionally marks the window as secure
        val flag = if (hasDrm) WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_SECURE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE else WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // NOT_FOCUSABLE with NOT_TOUCH_MODAL passes touches outside the window and key input to
        // other windows. LAYOUT_NO_LIMITS lets the window extend past the screen edge, which the
        // bottom drag and the slide-off animation rely on.
        hudLayoutParams = WindowManager.LayoutParams(startWidth, startHeight, lastXPosition, lastYPosition, layoutType, flag, PixelFormat.TRANSLUCENT)
        // Clamps the stored offsets into the display, so the initial -1 becomes 0 for x.
        normalisePosition()
        val start = if (gravityBottom) Gravity.BOTTOM else Gravity.TOP
        val end = if (gravityEnd) Gravity.END else Gravity.START
        // The x and y offsets count from the corner chosen by these two boolean resources.
        hudLayoutParams.gravity = start or end
        hudLayoutParams.title = "HUD"
        // With no saved position yet, both axes get a default offset of display width divided by
        // the padding ratio, stored in the companion.
        if (lastXPosition < 0) {
            lastXPosition = displayMetrics.widthPixels / paddingRatio
            lastYPosition = lastXPosition
        }

        // Zoom icon shown only while scale mode is active; scaleTimer adds it and ACTION_UP
        // removes it.
        scaleView = View(context)
        scaleView?.setBackgroundResource(android.R.drawable.ic_menu_zoom)

        setAlpha(fadeView, 0.0f)

        viewHandler = Handler()
        // The fade overlay is added on a later message of the handler's looper rather than
        // directly in the constructor.
        viewHandler.post {
            addView(fadeView)
        }
    }

    /**
     * Returns how far the view has moved on screen since its first layout. It is (0,0) until
     * onLayout has recorded initialPosition.
     */
    protected fun getPosition(): Point {
        val pt = Point()
        val curPosition = IntArray(2)
        getLocationOnScreen(curPosition)
        if (initialPosition != null) {
            pt.x = curPosition[0] - initialPosition!![0]
            pt.y = curPosition[1] - initialPosition!![1]
        }
        return pt
    }

    /**
     * Any exception from setting the alpha is swallowed.
     */
    fun setAlpha(view: View, alpha: Float) {
        try {
            view.setAlpha(alpha)
        } catch (e: Throwable) {
        }

    }

    /**
     * Start y and start time of the slide-off animation, set by ACTION_UP before the first frame
     * is posted.
     */
    private var animationStartPos = 0
    private var animationStartTime: Long = 0

    // Slides the view down off the screen, then closes it
    private val closeAnimation: Runnable = object : Runnable { override fun run() {
            // Each frame interpolates y linearly over 1000 ms, reposting itself every 100 ms. From
            // y 600 with a height of 1000, at t = 500 the y is 600 + 400 * 500 / 1000 = 800.
            val t = System.currentTimeMillis() - animationStartTime
            if (t < animationDuration) {
                hudLayoutParams.y = (animationStartPos + (displayMetrics.heightPixels - animationStartPos) * t / animationDuration).toInt()
                updateLayout()
                viewHandler.postDelayed(this, animationPeriod)
            } else {
                // The fade is cleared before the HUD service is asked to close the view.
                setAlpha(fadeView, 0.0f)
                hud.closeView()
            }
    } }

    /**
     * getMetrics refills displayMetrics first, so the status bar subtraction below applies to
     * fresh values. Calls from onLayout skip the landscape swap done in the constructor, so after
     * that the metrics follow the current orientation.
     */
    internal fun updateDisplayMetrics() {
        if (windowMng != null) {
            val d = windowMng!!.defaultDisplay
            if (d != null)
                d.getMetrics(displayMetrics)
        }
        density = if (displayMetrics.density <= 0) densityBase else (densityBase * displayMetrics.density).toInt()
        // The status bar is taken out of the usable height, while y may still go up to
        // -statusBarHeight to cover it.
        displayMetrics.heightPixels -= statusBarHeight
    }

    /**
     * Pushes the current hudLayoutParams to the window manager and relayouts. If that throws, the
     * HUD service is told to close the view.
     */
    fun updateLayout() {
        try {
            if (windowMng != null)
                windowMng!!.updateViewLayout(this, hudLayoutParams)
            requestLayout()
            invalidate()
        } catch (t: Throwable) {
            hud.closeView()
        }

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        updateDisplayMetrics()

        // Captured only once, so getPosition keeps measuring from the first on-screen location.
        if (initialPosition == null) {
            initialPosition = IntArray(2)
            getLocationOnScreen(initialPosition!!)
        }
        // Centres a 55 dp square zoom icon inside the view.
        val availableSize = density * 55 / 100
        val l1 = (width - availableSize) / 2
        val t1 = (height - availableSize) / 2

        val r1 = l1 + availableSize
        val b1 = t1 + availableSize
        if (scaleView != null)
            scaleView!!.layout(l1, t1, r1, b1)

        // The fade overlay always covers the whole view, so its alpha darkens all content.
        fadeView.layout(0, 0, 0 + width, 0 + height)
    }

    /**
     * Removes the window; any failure, such as a view that is not attached, is ignored.
     */
    fun onClose() {
        try {
            if (windowMng != null)
                windowMng!!.removeView(this)
        } catch (t: Throwable) {
        }

    }

    /**
     * Keeps the window inside the usable area. The left edge stops at 0, the top at
     * -statusBarHeight, and the right and bottom edges at the display size. The right and bottom
     * checks run last, so they win for a window larger than the display.
     */
    private fun normalisePosition() {
        if (hudLayoutParams.x < 0)
            hudLayoutParams.x = 0
        if (hudLayoutParams.y < -statusBarHeight)
            hudLayoutParams.y = -statusBarHeight
        if (hudLayoutParams.x + hudLayoutParams.width > displayMetrics.widthPixels)
            hudLayoutParams.x = displayMetrics.widthPixels - hudLayoutParams.width
        if (hudLayoutParams.y + hudLayoutParams.height > displayMetrics.heightPixels)
            hudLayoutParams.y = displayMetrics.heightPixels - hudLayoutParams.height
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Three or more fingers are left to ViewGroup handling.
        if (event.pointerCount > 2)
            return super.onTouchEvent(event)
        val layoutParams = hudLayoutParams
        val action = event.action and MotionEvent.ACTION_MASK
        var pointerIndex = 0
        if (Build.VERSION.SDK_INT >= 8)
            // Extracts which pointer caused a POINTER_DOWN or POINTER_UP event; for other actions
            // it is 0.
            pointerIndex = (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
        when (action) {

            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                LogTv.v(this, "onTouchEvent ACTION_DOWN x:" + event.x + " y: " + event.y + " count:" + event.pointerCount + " pointerIndex: " + pointerIndex)
                sizeStart.x = width
                sizeStart.y = height
                // The first finger starts a move or long-press candidate; any further finger
                // switches to pinch scaling.
                if (pointerIndex == 0) {

                    this.action = TouchAction.ActionClick
                    actionDownTime = System.currentTimeMillis()
                    touchStartX = event.rawX.toInt().toFloat()
                    touchStartY = event.rawY.toInt().toFloat()
                    posStart = Point(layoutParams.x, layoutParams.y)

                    scaleMode = false
                    // distanceStart is the distance from the touch to the window offset, the same
                    // measure ACTION_MOVE uses in long-press scale mode.
                    val dx = (touchStartX - posStart.x).toInt()
                    val dy = (touchStartY - posStart.y).toInt()
                    distanceStart = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                    // If the finger stays within a pixel for 1.5 s, scaleTimer turns on scale
                    // mode. Touching again also stops a running slide-off animation.
                    viewHandler.postDelayed(scaleTimer, 1500)
                    viewHandler.removeCallbacks(closeAnimation)
                } else {

                    this.action = TouchAction.ActionScale
                    // Converts the second pointer to screen coordinates by removing the first
                    // pointer's local-to-raw offset. distanceStart becomes the span between the
                    // two fingers.
                    val x = event.getX(pointerIndex) - (event.x - event.rawX)
                    val y = event.getY(pointerIndex) - (event.y - event.rawY)
                    val distance = event.rawX - x
                    val distanceY = event.rawY - y
                    distanceStart = sqrt((distance * distance + distanceY * distanceY).toDouble()).toFloat()
                    LogTv.v(this, "onTouchEvent ACTION_DOWN x:$x y:$y d:$distanceStart")
                }

                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Single-finger handling: drag, or resize when the long press has turned on
                // scaleMode.
                if (this.action== TouchAction.ActionClick || this.action== TouchAction.ActionMove) {
                    val tX = (event.rawX - touchStartX).toInt()
                    val tY = (event.rawY - touchStartY).toInt()
                    // Movement of more than one pixel on either axis makes this a drag, which also
                    // stops scaleTimer from acting.
                    if (abs(tX) > 1 || abs(tY) > 1)
                        this.action = TouchAction.ActionMove
                    if (scaleMode) {
                        // Resizing only happens when the finger has moved on both axes since the
                        // down event.
                        if (tX != 0 && tY != 0) {
                            val dx = (event.rawX - posStart.x).toInt()
                            val dy = (event.rawY - posStart.y).toInt()
                            val d = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                            scale(d)
                        }
                    } else {
                        // The window follows the finger from its start offset. Left, top and right
                        // are clamped, but the bottom may run past the screen to allow the close
                        // gesture.
                        layoutParams.x = posStart.x + tX
                        layoutParams.y = posStart.y + tY
                        if (layoutParams.x < 0)
                            layoutParams.x = 0
                        if (layoutParams.y < -statusBarHeight)
                            layoutParams.y = -statusBarHeight
                        if (layoutParams.x + layoutParams.width > displayMetrics.widthPixels)
                            layoutParams.x = displayMetrics.widthPixels - layoutParams.width
                        // Fade the view out as it is dragged below the bottom edge
                        var yy = 0.0f
                        // Once the overflow passes a tenth of the height, alpha ramps to a cap of
                        // 2/3 over the next half height. For a height of 300 and an overflow of
                        // 105: (105 - 30) / 150 * 2/3 = 1/3.
                        if (layoutParams.y + layoutParams.height > displayMetrics.heightPixels) {
                            yy = (layoutParams.y + layoutParams.height - displayMetrics.heightPixels).toFloat()
                            if (yy > layoutParams.height / 10)
                                yy = (yy - layoutParams.height / 10) / (layoutParams.height / 2f) * (2.0f / 3)
                            else
                                yy = 0.0f
                            if (yy > 2.0f / 3.0f)
                                yy = 2.0f / 3.0f
                        }
                        setAlpha(fadeView, yy)
                        updateLayout()
                    }
                } else if (this.action== TouchAction.ActionScale && event.pointerCount > 1) {

                    // Pinch resize: the current two-finger span is compared with distanceStart.
                    val x = event.getX(1) - (event.x - event.rawX)
                    val y = event.getY(1) - (event.y - event.rawY)
                    val distance = event.rawX - x
                    val distanceY = event.rawY - y
                    val d = sqrt((distance * distance + distanceY * distanceY).toDouble()).toFloat()

                    scale(d)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> {
                // A drag that ends within 200 ms of the down event still counts as a click.
                if (this.action== TouchAction.ActionMove) {
                    if (System.currentTimeMillis() - actionDownTime < 200)
                        this.action = TouchAction.ActionClick
                }
                // Dragged more than half below the bottom edge: animate closing
                if (layoutParams.y + layoutParams.height > displayMetrics.heightPixels) {
                    val yy = layoutParams.y + layoutParams.height - displayMetrics.heightPixels
                    // Only a drag that leaves more than half the height below the edge starts the
                    // close animation. Otherwise the window snaps back to sit on the bottom edge
                    // with no fade.
                    if (this.action== TouchAction.ActionMove && yy > layoutParams.height / 2) {
                        animationStartPos = layoutParams.y
                        animationStartTime = System.currentTimeMillis()
                        viewHandler.post(closeAnimation)
                        this.action = TouchAction.ActionClose
                    } else {
                        layoutParams.y = displayMetrics.heightPixels - layoutParams.height
                        setAlpha(fadeView, 0.0f)
                    }
                }

                // Only a real drag updates the companion position that later instances start from.
                if (this.action== TouchAction.ActionMove) {
                    lastXPosition = layoutParams.x
                    lastYPosition = layoutParams.y
                }

                // Cancels a pending long press and hides the zoom icon whatever the gesture was.
                viewHandler.removeCallbacks(scaleTimer)
                scaleView?.visibility = View.INVISIBLE
                removeView(scaleView)
                updateLayout()
                return true
            }
        }
        return true
    }

    open fun onScale() {}

    /**
     * Resizes from the size at the down event by the change in finger distance, keeping the start
     * aspect ratio. The window is then re-anchored at the start position. Any exception closes the
     * view through the HUD service.
     */
    fun scale(distance: Float) {
        try {
            val layoutParams = hudLayoutParams
            // Width grows one pixel per pixel of extra distance. It is capped at the display width
            // and floored at 140 dp (280 px at density 2.0). From 640×360, a distance gain of 100
            // gives 740 and a height of 360 * 740 / 640 = 416.
            layoutParams.width = sizeStart.x + ((distance - distanceStart).toInt())
            if (layoutParams.width > displayMetrics.widthPixels)
                layoutParams.width = displayMetrics.widthPixels
            else if (layoutParams.width < density * 140 / 100)
                layoutParams.width = density * 140 / 100
            layoutParams.height = sizeStart.y * layoutParams.width / sizeStart.x
            // When the height would exceed the display, the height is capped and the width
            // recomputed so the ratio still holds.
            if (layoutParams.height > displayMetrics.heightPixels) {
                layoutParams.height = displayMetrics.heightPixels
                layoutParams.width = sizeStart.x * layoutParams.height / sizeStart.y
            }
            layoutParams.x = posStart.x
            layoutParams.y = posStart.y
            normalisePosition()
            if (windowMng != null)
                windowMng!!.updateViewLayout(this, layoutParams)
            // Lets subclasses relayout their content after each size change.
            onScale()
            // The new width is persisted, so the next view is created at this width.
            PreferenceUtil.setInt(viewWidthPreferenceTag, layoutParams.width)
        } catch (t: Throwable) {
            hud.closeView()
        }

        LogTv.v(this, "onTouchEvent RESIZE d:" + (distance - distanceStart).toInt())
    }

    // Long press without moving switches to scale mode
    private val scaleTimer = Runnable {
        // Runs 1.5 s after the first finger goes down. It acts only if no drag or pinch has
        // happened since, then turns on scale mode and shows the zoom icon.
        if (action== TouchAction.ActionClick) {
            scaleMode = true
            if (scaleView != null) scaleView!!.visibility = View.VISIBLE
            addView(scaleView)
            requestLayout()
            invalidate()
        }
    }
}
