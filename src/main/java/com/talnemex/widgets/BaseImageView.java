/*
 * An image view that loads a remote image sized to the view through a shared Picasso instance,
 * shows a stub when there is no URL, and re-downloads the image on a timer when the entity reports
 * a positive refresh rate. Loading is driven from drawing and visibility: dispatchDraw and a
 * pre-draw listener post loadFromCache once the view has a size, and the StatefullTarget receives
 * the result and hands it to setBitmapInternal. setBitmapInternal schedules the next refreshCache
 * through mRefreshTask, and stopRefreshing ends that cycle when the view is hidden, detached or a
 * load fails. Optional Picasso transformations add a shadow, crop dark side borders or add
 * transparent padding, and a blur hook can process each bitmap on a background task first.
 */
package com.talnemex.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.IImageBase;
import com.talnemex.utils.ConnectionManager;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class BaseImageView extends AnimatedImageView implements AutoRefreshableImageView {
    /**
     * Right or left crop edges closer to the bitmap edge than this many pixels are dropped, so
     * getCropRectangle keeps the full width on that side.
     */
    private static final int MIN_BORDER_WIDTH = 3;
    /**
     * A side column counts as a dark border only when its average luminance is below this value on
     * the 0 to 255 scale.
     */
    private static final int BORDER_LUMINANCE = 25;
    /**
     * Inside a dark border, a pixel whose luminance differs from the border average by more than
     * this marks where the picture starts.
     */
    private static final int BORDER_LUMINANCE_DIFF = 15;
    /**
     * Average luminance above this picks a dark shadow color instead of a light one.
     */
    private static final int BRIGHT_IMAGE_LUMINANCE = 180;
    private static final long MILLISECONDS_IN_SECOND = 1000L;
    /**
     * Transformations without per-view state are shared by every instance; Picasso tells them
     * apart in its cache by their key().
     */
    private static final Transformation SHADOW_TRANSFORMATION = new AutoShadowTransformation();
    private static final Transformation AUTO_CROP_TRANSFORMATION = new AutoCropTransformation();
    /**
     * Shared scratch rectangle, reused by onDraw and replaceBitmapAlphaWithShadow so they don't
     * allocate per call.
     */
    private static final RectF RECT = new RectF();

    /**
     * Evaluated once when the class loads; on leanback (TV) devices JPEGs keep full color instead
     * of being decoded as RGB_565.
     */
    private static final boolean TV_QUALITY_IMAGES = ApplicationBase.getInstance()
            .getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    /**
     * Upper bound (exclusive) of the size proportion padding.
     */
    public static final double MAX_SIZE_PROPORTION_PADDING = 0.5;
    public static final int MIN_SIZE_PROPORTION_PADDING = 0;
    /**
     * Lazily built singletons. Both use the single mPicassoCache, so an image held in memory by
     * one is visible to the other.
     */
    private static Picasso mDefaultCache, mIconCache;
    /**
     * Memory cache shared by both Picasso instances, sized by calculateMemoryCacheSize on first
     * use.
     */
    private static LruCache mPicassoCache;

    private ImageLoadingFailedListener mFailedListener;
    private ImageLoadingListener mLoadingListener;
    private BitmapLoadingListener mBitmapListener;
    private Drawable mEmptyStub;
    /**
     * True while the periodic refresh cycle is active; startRefreshingIfNeeded only posts the next
     * refresh when this is set.
     */
    private boolean mIsRefreshing = false;
    /**
     * Set when the current request came from refreshCache, so animateFade skips the fade and a
     * periodic update doesn't flash.
     */
    private boolean mIsRefreshedImage = false;
    /**
     * True once something final is shown (loaded bitmap, stub or error state); while false,
     * dispatchDraw keeps posting loadFromCache.
     */
    private boolean mHasDrawable = false;
    private int mWidthPaddingInPecents = 0;
    private int mPredefinedWidth = 0;
    private float mCornerRadius;
    private int mBlurRadius;
    private boolean mUseIconCache, mUseAutoCrop, mUseShadow;
    private float mImageAspectRatio;
    private SizeProportionPaddingTransformation mSizeProportionPaddingTransformation = null;
    private final ViewSizeController mSizeController;

    /**
     * Posted with a delay by startRefreshingIfNeeded; each run starts a reload whose success posts
     * it again.
     */
    private final Runnable mRefreshTask = new Runnable() {

        @Override
        public void run() {
            refreshCache();
        }
    };

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; this keeps it alive
     * as long as the view.
     */
    private final StatefullTarget mTarget = new StatefullTarget() {
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            super.onPrepareLoad(placeHolderDrawable);
            // A refreshable view keeps its current image when Picasso gives no placeholder, so a
            // refresh doesn't blank the picture first.
            if (!isRefreshable() || placeHolderDrawable != null) {
                setImageDrawable(placeHolderDrawable);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            super.onBitmapLoaded(bitmap, from);
            // With blur on, the bitmap goes through blurBitmapAsync and reaches setBitmapInternal
            // later on the UI thread.
            if (mBlurRadius > 0) {
                blurBitmapAsync(bitmap);
            } else {
                setBitmapInternal(bitmap);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            super.onBitmapFailed(e, errorDrawable);
            // Prefers Picasso's error drawable, otherwise the empty stub; marking the stub as a
            // drawable stops dispatchDraw from re-posting loads.
            if (errorDrawable != null) {
                setImageDrawable(errorDrawable);
            } else if (mEmptyStub != null) {
                mHasDrawable = true;
                setImageDrawable(mEmptyStub);
            }
            // A failed load ends the refresh cycle, so no further timed refresh is scheduled.
            stopRefreshing();
            try {
                if (mFailedListener != null) {
                    mFailedListener.onImageLoadingFailed(BaseImageView.this, mImage);
                }
            } catch (Throwable ignored) {
                // errors thrown by the failure listener are ignored
            }
        }


    };

    /**
     * Posted rather than run directly so the load happens after the current draw or layout pass,
     * when the view has its final size.
     */
    private final Runnable mLoadFromCacheRunnable = new Runnable() {
        public void run() {
            loadFromCache();
        }
    };

    /**
     * Entity currently bound to the view; equality with it decides whether setImageEntity does any
     * work.
     */
    private IImageBase mImage;

    public BaseImageView(Context context) {
        super(context);
        mIsRefreshedImage = false;
        this.mSizeController = new ViewSizeController(this);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mIsRefreshedImage = false;
        this.mSizeController = new ViewSizeController(this, attrs);
        // Reads the custom XML attributes; the array must be recycled, which the finally block
        // ensures even if a read throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BaseImageView, 0, 0);

        try {
            mCornerRadius = a.getDimension(R.styleable.BaseImageView_corner_radius, 0);
            mBlurRadius = a.getInt(R.styleable.BaseImageView_blur_radius, 0);
            mUseIconCache = a.getBoolean(R.styleable.BaseImageView_use_icon_cache, false);
            mUseAutoCrop = a.getBoolean(R.styleable.BaseImageView_use_auto_crop, false);
            mUseShadow = a.getBoolean(R.styleable.BaseImageView_use_shadow, false);
            mImageAspectRatio = a.getFloat(R.styleable.BaseImageView_image_aspect_ratio, 0.f);
            // Values outside the open range (0, 0.5) disable padding; 0 is also the default when
            // the attribute is absent.
            setSizeProportionPadding(a.getFloat(R.styleable.BaseImageView_size_proportion_padding, 0.f));
            // -1 is used as the "no resource" marker; only a real resource id loads a stub.
            final int drawableRes = a.getResourceId(R.styleable.BaseImageView_empty_stub,
                    -1);
            if (drawableRes != -1) {
                mEmptyStub = ContextCompat.getDrawable(getContext(), drawableRes);
            }
        } finally {
            a.recycle();
        }

        // A drawable set from XML is blurred once here; later images are blurred as they arrive in
        // the target.
        if (mBlurRadius > 0 && getDrawable() != null) {
            blurDrawableAsync(getDrawable());
        }
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The upper bound keeps the requested size positive: getUrl subtracts 2 × proportion of each
     * side, so 0.5 would shrink a 200 px side to 0.
     */
    public void setSizeProportionPadding(float paddingProportion) {
        if (paddingProportion > MIN_SIZE_PROPORTION_PADDING && paddingProportion < MAX_SIZE_PROPORTION_PADDING)
            mSizeProportionPaddingTransformation = new SizeProportionPaddingTransformation(paddingProportion);
        else
            mSizeProportionPaddingTransformation = null;
    }

    @Override
    public void setImageLoadingListener(ImageLoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setBitmapLoadingListener(BitmapLoadingListener listener) {
        mBitmapListener = listener;
    }

    @Override
    public void setImageLoadingFailedListener(ImageLoadingFailedListener listener) {
        mFailedListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setImageResource(@DrawableRes int resId) {
        // Clearing the entity means a later setImageEntity with the old entity is not skipped as
        // "already bound".
        mImage = null;
        super.setImageResource(resId);
    }

    @Override
    public void setImageEntity(IImageBase image) {
        setImageEntity(image, 0);
    }

    public boolean containsImageEntity(IImageBase image) {
        return image != null && image.equals(mImage);
    }

    /**
     * Calling this again with an equal entity is a no-op, so rebinding in list adapters doesn't
     * restart the download.
     */
    public void setImageEntity(IImageBase image, @DrawableRes int emptyStub) {
        if (!(image != null && image.equals(mImage))) {
            // Resets the target's loading flag so a request for the previous entity doesn't block
            // loadFromCache for the new one.
            mTarget.clean();
            mImage = image;
            setImageBitmap(null);
            // The resource stub is used only when no stub came from XML or an earlier call; once
            // set it is never replaced here.
            if (mEmptyStub == null && emptyStub != 0) {
                mEmptyStub = ContextCompat.getDrawable(getContext(), emptyStub);
            }

            // With nothing to load, the stub is final: mHasDrawable stops the draw-driven polling
            // and refreshing is stopped.
            if (mImage == null || isImageUrlEmpty()) {
                mHasDrawable = true;
                stopRefreshing();
                if (mEmptyStub != null) {
                    setImageDrawable(mEmptyStub);
                }
            } else {
                mHasDrawable = false;
                tryLoadSizedDrawable();
            }
        }
    }

    public void setPredefinedWidth(int width) {
        mPredefinedWidth = width;
    }

    public void setWidthPaddingInPecents(int padding) {
        mWidthPaddingInPecents = padding;
    }

    public boolean isImageUrlEmpty() {
        // Treats the entity as URL-less when neither the size-based URL nor a 1×1 URL is
        // non-empty.
        return mImage == null || (TextUtils.isEmpty(getUrl()) && TextUtils.isEmpty(mImage.getImageUrl(1, 1)));
    }

    public void useIconCache(boolean useCache) {
        mUseIconCache = useCache;
    }

    @Override
    @SuppressLint("WrongCall")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A null size means the controller has no constraint and the measure specs pass through
        // unchanged.
        final ViewSizeController.Size size = mSizeController.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (size == null)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else
            super.onMeasure(size.getWidthMeasuredSpec(), size.getHeightMeasuredSpec());
    }

    @Override
    @SuppressLint("WrongCall")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A null layout keeps the bounds given by the parent.
        final ViewSizeController.Layout layout = mSizeController.onLayout(changed, left, top, right, bottom);
        if (layout == null)
            super.onLayout(changed, left, top, right, bottom);
        else
            super.onLayout(changed, layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
    }

    @Override
    public void requestLayout() {
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // A layout pass is requested unless both width and height are MATCH_PARENT; with both
        // fixed to the parent, a new image can't change this view's size, so the request is
        // skipped.
        if (layoutParams != null && (
                layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                        || layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
                        || layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT
                        || layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT)
        )
            super.requestLayout();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible restarts a refreshable image; tryLoadSizedDrawable acts only while no
        // drawable has been set yet.
        if (visibility == VISIBLE && isRefreshable() && !mIsRefreshing) {
            tryLoadSizedDrawable();
        } else if (visibility == INVISIBLE || visibility == GONE) {
            stopRefreshing();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the inherited bitmap paint carries a shader, the whole view is filled with it as a
        // rounded rectangle instead of the normal drawable draw.
        if (mCornerRadius > 0 && mBitmapPaint.getShader() != null) {
            RECT.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(RECT, mCornerRadius, mCornerRadius, mBitmapPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after every draw until an image or stub is shown; removing before posting keeps at
        // most one pending load.
        if (getDrawable() == null || !mHasDrawable) {
            removeCallbacks(mLoadFromCacheRunnable);
            post(mLoadFromCacheRunnable);
        }
    }

    @Override
    protected void animateFade() {
        // Refreshed images and hidden views skip the fade animation.
        if (!mIsRefreshedImage && mAnimation != null && isShown()) {
            startAnimation(mAnimation);
        }
    }

    public void setBlurRadius(int blurRadius) {
        if (mBlurRadius != blurRadius) {
            mBlurRadius = blurRadius;
            // Only triggers a redraw; the new radius takes effect on the next bitmap that arrives.
            postInvalidate();
        }
    }

    protected void blurDrawableAsync(final Drawable drawable) {
        final AsyncTask<Drawable, Void, Bitmap> task = new AsyncTask<Drawable, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(final Drawable... drawables) {
                // doInBackground runs off the UI thread; onPostExecute applies the result on the
                // UI thread, and a null result leaves the current image.
                final Bitmap inBitmap = drawableToBitmap(drawables[0]);
                return blur(getContext(), inBitmap, mBlurRadius);
            }

            @Override
            protected void onPostExecute(final Bitmap result) {
                if (result != null) {
                    setBitmapInternal(result);
                }
            }
        };
        task.execute(drawable);
    }

    public static Bitmap drawableToBitmap(final Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned, not a copy.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size, which
        // must be positive for createBitmap to succeed.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    protected void blurBitmapAsync(final Bitmap bitmap) {
        final AsyncTask<Bitmap, Void, Bitmap> task = new AsyncTask<Bitmap, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(final Bitmap... bitmaps) {
                return blur(getContext(), bitmaps[0], mBlurRadius);
            }

            @Override
            protected void onPostExecute(final Bitmap result) {
                if (result != null) {
                    setBitmapInternal(result);
                }
            }
        };
        task.execute(bitmap);
    }

    // returns the bitmap unchanged; subclasses may override to apply a blur
    protected Bitmap blur(final Context context, final Bitmap inBitmap, final int radius) {
        return inBitmap;
    }

    protected void setDrawableInternal(final Drawable drawable) {
        mHasDrawable = true;
        setImageDrawable(drawable);
        // Re-arms the refresh timer for every delivered image, which is what keeps the refresh
        // cycle going.
        startRefreshingIfNeeded();
        if (mLoadingListener != null) {
            mLoadingListener.onImageLoaded();
        }
    }

    protected void setBitmapInternal(final Bitmap bitmap) {
        mHasDrawable = true;
        // Same steps as setDrawableInternal, plus the bitmap listener receives the final bitmap
        // after any blur.
        setImageBitmap(bitmap);
        startRefreshingIfNeeded();
        if (mLoadingListener != null) {
            mLoadingListener.onImageLoaded();
        }
        if (mBitmapListener != null) {
            mBitmapListener.onBitmapLoaded(bitmap);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Returning to a visible window refreshes a shown refreshable image immediately instead of
        // waiting for the timer; any other change stops refreshing.
        if (visibility == VISIBLE && mHasDrawable && isRefreshable()) {
            mIsRefreshing = true;
            refreshCache();
        } else {
            stopRefreshing();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRefreshing();
        super.onDetachedFromWindow();
    }

    /**
     * Also cancels a pending loadFromCache, so a hidden or detached view starts no new request
     * from a queued post.
     */
    public void stopRefreshing() {
        mIsRefreshing = false;
        removeCallbacks(mRefreshTask);
        removeCallbacks(mLoadFromCacheRunnable);
    }

    private void startRefreshingIfNeeded() {
        if (mImage != null) {
            // Removing first keeps a single pending refresh even if several images are delivered
            // quickly.
            removeCallbacks(mRefreshTask);
            // The refresh rate is in seconds: a rate of 30 posts the next refresh after 30 × 1000
            // = 30000 ms.
            final long refreshRate = mImage.getRefreshRate();
            if (refreshRate > 0 && mIsRefreshing) {
                postDelayed(mRefreshTask, refreshRate * MILLISECONDS_IN_SECOND);
            }
        }
    }

    public void loadFromCache() {
        // Needs a laid-out size because the URL depends on it, and skips while the target is
        // between onPrepareLoad and its result.
        if (getWidth() > 0 && getHeight() > 0 && !mTarget.isLoading()) {
            final boolean isRefreshable = isRefreshable();
            if (isRefreshable && !mIsRefreshing && isShown()) {
                mIsRefreshing = true;
            }
            final String url = getUrl();
            if (!TextUtils.isEmpty(url)) {
                mIsRefreshedImage = false;
                // Cancels any request still bound to mTarget so an older result can't overwrite
                // this one.
                getCache().cancelRequest(mTarget);
                final RequestCreator creator = getCache().load(url).noFade();
                final String lcUrl = url.toLowerCase(Locale.US);
                // JPEGs have no alpha, so without blur they decode as RGB_565 (half the memory of
                // ARGB_8888) and may be auto-cropped; other formats may get the shadow instead.
                if ((lcUrl.endsWith(".jpeg") || lcUrl.endsWith(".jpg")) && mBlurRadius == 0) {
                    if (!TV_QUALITY_IMAGES) {
                        creator.config(Bitmap.Config.RGB_565);
                    }
                    if (mUseAutoCrop) {
                        creator.transform(AUTO_CROP_TRANSFORMATION);
                    }
                } else if (mUseShadow) {
                    creator.transform(SHADOW_TRANSFORMATION);
                }
                // Padding is added after cropping or shadow, so it surrounds the final picture.
                if (mSizeProportionPaddingTransformation != null)
                    creator.transform(mSizeProportionPaddingTransformation);

                // Offline reads come only from the disk cache; a refreshable image online skips
                // the HTTP cache so each load can fetch a newer version.
                if (ConnectionManager.getInstance().isOffline()) {
                    creator.networkPolicy(NetworkPolicy.OFFLINE);
                } else if (isRefreshable) {
                    creator.networkPolicy(NetworkPolicy.NO_CACHE);
                }

                // Rounded corners draw through a paint shader, so the bitmap is scaled and cropped
                // to exactly the view size.
                if (mCornerRadius > 0) {
                    creator.resize(getWidth(), getHeight()).centerCrop();
                }
                creator.into(mTarget);
            }
        }
    }

    public void refreshCache() {
        // Marks the cycle active for a shown refreshable image, so the reload's success schedules
        // the next refresh.
        if (isRefreshable() && !mIsRefreshing && isShown()) {
            mIsRefreshing = true;
        }
        final String url = getUrl();
        // Refreshes only a shown view that already displays an image and has a network connection;
        // otherwise nothing is requested and, without a delivered image, no next refresh is
        // scheduled.
        if (!TextUtils.isEmpty(url) && isShown() && mHasDrawable && !ConnectionManager.getInstance().isOffline()) {
            mIsRefreshedImage = true;
            final RequestCreator creator = getCache().load(url);
            // Unlike loadFromCache, any format is decoded as RGB_565 here unless blur or padding
            // is active.
            if (mBlurRadius == 0 && mSizeProportionPaddingTransformation == null)
                creator.config(Bitmap.Config.RGB_565);
            if (ConnectionManager.getInstance().isOffline()) {
                creator.networkPolicy(NetworkPolicy.OFFLINE);
            }
            // Bypassing the memory cache forces a new decode of the latest data rather than
            // reusing the bitmap on screen.
            creator.noFade().memoryPolicy(MemoryPolicy.NO_CACHE).into(mTarget);
        }
    }

    protected void setCornerRadius(float radius) {
        mCornerRadius = radius;
    }

    protected boolean hasDrawable() {
        return mHasDrawable;
    }

    protected void resetHasDrawable() {
        mHasDrawable = false;
    }

    private Picasso getCache() {
        // Picks the Picasso instance per call, so useIconCache takes effect on the next load.
        return mUseIconCache ? getPicassoForIcons(getContext()) : getPicasso(getContext());
    }

    private static Picasso getPicassoForIcons(Context context) {
        if (mIconCache == null) {
            // The application context is kept so the singleton doesn't hold on to an activity.
            context = context.getApplicationContext();
            final Picasso.Builder builder = new Picasso.Builder(context);
            builder.memoryCache(getPicassoCache(context));
            mIconCache = builder.build();
        }
        return mIconCache;
    }

    private static LruCache getPicassoCache(Context context) {
        if (mPicassoCache == null) {
            mPicassoCache = new LruCache(calculateMemoryCacheSize(context));
        }
        return mPicassoCache;
    }

    public static Picasso getPicasso(Context context) {
        if (mDefaultCache == null) {
            context = context.getApplicationContext();
            final Picasso.Builder builder = new Picasso.Builder(context);
            builder.memoryCache(getPicassoCache(context));
            // Only the default instance downloads through the application's OkHttp client; the
            // icon instance uses Picasso's default downloader.
            builder.downloader(new OkHttp3Downloader(ApplicationBase.getInstance().getDefaultOkHttpClient()));
            mDefaultCache = builder.build();
        }
        return mDefaultCache;
    }

    /**
     * Clears the single shared memory cache, which empties it for both Picasso instances.
     */
    public static void clearMemoryCache() {
        if (mPicassoCache != null) {
            mPicassoCache.clear();
        }
    }

    static int calculateMemoryCacheSize(Context context) {
        final ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        // Memory class is in megabytes; apps that request a large heap use the larger class.
        int memoryClass = am.getMemoryClass();
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = am.getLargeMemoryClass();
        }
        // Target 1/12 of the available heap.
        return (int) (1024L * 1024L * memoryClass / 12L);
    }

    public static interface ImageLoadingListener {
        void onImageLoaded();
    }

    public static interface BitmapLoadingListener {
        void onBitmapLoaded(final Bitmap bitmap);
    }

    public static interface ImageLoadingFailedListener {
        void onImageLoadingFailed(final ImageView imageView, final IImageBase image);
    }

    /**
     * Tracks whether a Picasso request is in flight so loadFromCache doesn't start a second one;
     * subclass overrides must call super to keep the flag correct.
     */
    private static class StatefullTarget implements Target {
        private boolean isLoading = false;

        @Override
        @CallSuper
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            isLoading = false;
        }

        @Override
        @CallSuper
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            isLoading = false;
        }

        @Override
        @CallSuper
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            isLoading = true;
        }

        /**
         * Used when the bound entity changes, so a stale "loading" state doesn't block the next
         * load.
         */
        public void clean() {
            isLoading = false;
        }

        /**
         * @return true if this instance was started to load image
         * (callstack) {@link StatefullTarget#onPrepareLoad(Drawable) onPrepareLoad} -> {@link StatefullTarget#onBitmapLoaded(Bitmap, Picasso.LoadedFrom) onBitmapLoaded}
         */
        public boolean isLoading() {
            return isLoading;
        }
    }

    /**
     * Surrounds the bitmap with transparent margins proportional to its size, shrinking the
     * picture within the view.
     */
    private static class SizeProportionPaddingTransformation implements Transformation {
        final float sizeProportionPadding;

        private SizeProportionPaddingTransformation(float sizeProportionPadding) {
            this.sizeProportionPadding = sizeProportionPadding;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            if (source != null) {
                final int sourceWidth = source.getWidth();
                final int sourceHeight = source.getHeight();
                // Example: a 200×100 source with 0.25 gets 50 px side and 25 px top/bottom
                // margins, giving a 300×150 result with the source centered.
                final int leftPadding = (int) (sourceWidth * sizeProportionPadding);
                final int topPadding = (int) (sourceHeight * sizeProportionPadding);
                final Bitmap result = Bitmap.createBitmap(sourceWidth + 2 * leftPadding, sourceHeight + 2 * topPadding, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(result);
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(source, leftPadding, topPadding, null);
                // The source is recycled because a new bitmap is returned, as Picasso requires of
                // transformations.
                source.recycle();
                return result;
            }
            return source;
        }

        @Override
        public String key() {
            // The key includes the proportion, so Picasso caches a separate result for each
            // padding value.
            return "SizeProportionPaddingTransformation(" + sizeProportionPadding + ")";
        }
    }

    private static class AutoCropTransformation implements Transformation {
        @Override
        public Bitmap transform(final Bitmap source) {
            if (source != null) {
                final int width = source.getWidth();
                final int height = source.getHeight();
                final int[] pixels = new int[width * height];
                source.getPixels(pixels, 0, width, 0, 0, width, height);
                // Only the left and right edges can change; getCropRectangle always returns the
                // full height.
                final int[] crop = getCropRectangle(pixels, width, height);
                final int l = crop[0];
                final int t = crop[1];
                final int r = crop[2];
                final int b = crop[3];
                final int w = r - l;
                final int h = b - t;
                if (w != width || h != height) {
                    // crop only when the remaining area is large enough
                    if (w > width / 3 && h > height / 3) {
                        final Bitmap bitmap = Bitmap.createBitmap(source, l, t, w, h);
                        source.recycle();
                        return bitmap;
                    }
                }
            }
            return source;
        }

        @Override
        public String key() {
            return "autocrop()";
        }
    }

    /**
     * Waits for the first pre-draw with a measured size, then starts one load and removes itself;
     * the weak references keep the listener from holding the view or observer.
     */
    private static class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        final WeakReference<BaseImageView> targetRef;
        final WeakReference<ViewTreeObserver> observerRef;

        public PreDrawListener(final BaseImageView target, final ViewTreeObserver observer) {
            this.targetRef = new WeakReference<BaseImageView>(target);
            this.observerRef = new WeakReference<ViewTreeObserver>(observer);
        }

        @Override
        public boolean onPreDraw() {
            final ViewTreeObserver observer = observerRef.get();
            // A dead observer can no longer be used; returning true lets the draw continue.
            if (observer == null || !observer.isAlive()) {
                return true;
            }

            final BaseImageView baseImageView = targetRef.get();
            if (baseImageView == null) {
                observer.removeOnPreDrawListener(this);
                return true;
            }
            final int width = baseImageView.getMeasuredWidth();
            final int height = baseImageView.getMeasuredHeight();
            // While not yet measured, the listener stays registered and checks again on the next
            // frame.
            if (width <= 0 || height <= 0) {
                return true;
            }
            observer.removeOnPreDrawListener(this);
            observerRef.clear();
            targetRef.clear();
            baseImageView.loadAgain();
            return true;
        }
    }

    private static class AutoShadowTransformation implements Transformation {

        @Override
        public Bitmap transform(final Bitmap source) {
            // Opaque bitmaps need no shadow and are returned as they are.
            if (source == null || !source.hasAlpha()) {
                return source;
            }

            final int width = source.getWidth();
            final int height = source.getHeight();
            final int[] pixels = new int[width * height];
            source.getPixels(pixels, 0, width, 0, 0, width, height);
            // A bottom-right pixel that is almost fully opaque is taken to mean the image already
            // fills its frame, so no shadow is added.
            if ((pixels[pixels.length - 1] >>> 24) > 250) {
                return source;
            }

            // Uses the average luminance of the fully opaque pixels to choose a contrasting shadow
            // color.
            final int color = getShadowColor(getBitmapRelativeLuminance(pixels));
            return replaceBitmapAlphaWithShadow(source, color);
        }

        @Override
        public String key() {
            return "autoshadow()";
        }
    }

    private void tryLoadSizedDrawable() {
        // Loads only for a bound, visible entity that shows nothing yet; without a size it defers
        // to a pre-draw listener.
        if (!mHasDrawable && mImage != null && getVisibility() == VISIBLE) {
            final int w = getWidth();
            final int h = getHeight();

            if (w > 0 && h > 0) {
                loadAgain();
            } else {
                final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnPreDrawListener(new PreDrawListener(this, viewTreeObserver));
                }
            }
        }
    }

    private String getUrl() {
        if (mImage == null) {
            return null;
        }
        // The size requested from the entity is the view size minus padding, so the server image
        // matches the visible area.
        int w = getWidth();
        int h = getHeight();
        if (mSizeProportionPaddingTransformation != null) {
            final float sizeProportionPadding = mSizeProportionPaddingTransformation.sizeProportionPadding;
            // Example: width 300 with padding 0.1 becomes 300 − 0.1 × 2 × 300 = 240; the double
            // result is narrowed back into the int.
            w -= sizeProportionPadding * 2 * w;
            h -= sizeProportionPadding * 2 * h;
        }

        if (mWidthPaddingInPecents > 0) {
            // A width padding of 10 % then turns 240 into 240 − 24 = 216.
            w -= w * mWidthPaddingInPecents / 100.0;
        }

        // A predefined width takes precedence over the measured size, with -1 passed for the
        // height.
        if (mPredefinedWidth > 0) {
            return mImage.getImageUrl(mPredefinedWidth, -1);
        }

        if (w > 0 && h > 0) {
            ImageView.ScaleType scaleType = getScaleType();
            // A fixed aspect ratio derives the width from the height and forces center-crop:
            // height 200 with ratio 1.5 requests 300×200.
            if (mImageAspectRatio != 0.f) {
                w = (int) (h * mImageAspectRatio);
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            return scaleType == ImageView.ScaleType.CENTER_CROP
                    ? mImage.getImageUrl(w, h, ImageView.ScaleType.CENTER_CROP)
                    : mImage.getImageUrl(w, h);
        }

        // Before layout (no positive size) the entity's default URL is used.
        return mImage.getImageUrl();
    }

    /**
     * Removing before posting coalesces repeated calls into one pending loadFromCache.
     */
    private void loadAgain() {
        removeCallbacks(mLoadFromCacheRunnable);
        post(mLoadFromCacheRunnable);
    }

    private boolean isRefreshable() {
        // Refreshing applies only to entities with a positive refresh rate; a null entity is never
        // refreshable.
        return mImage != null && mImage.getRefreshRate() > 0;
    }

    private static int getBitmapRelativeLuminance(final int[] pixels) {
        int red;
        int green;
        int blue;
        int filledCount = 0;
        // sum of the luminances of opaque pixels, scaled by 100
        long pixelCounted = 0;
        for (int i = pixels.length - 1; i >= 0; i--) {
            // Only fully opaque pixels count, so transparent areas don't pull the average toward
            // black.
            if ((pixels[i] >>> 24) == 255) {
                red = (pixels[i] >> 16) & 0xFF;
                green = (pixels[i] >> 8) & 0xFF;
                blue = pixels[i] & 0xFF;
                // Weights are the luminance coefficients scaled by 10000 and then divided by 100:
                // a white pixel adds (2990 + 5870 + 1140) × 255 / 100 = 25500.
                pixelCounted += (2990 * red + 5870 * green + 1140 * blue) / 100;
                filledCount++;
            }
        }

        if (filledCount > 0) {
            // Dividing by count × 100 brings the sum back to 0 to 255: all-white opaque pixels
            // give 255; with no opaque pixels the result is 0.
            pixelCounted /= filledCount * 100L;
        }
        return (int) pixelCounted;
    }

    private static int[] getCropRectangle(final int[] pixels, final int width, final int height) {
        boolean found = false;
        int row;
        int column;
        int color;
        int red;
        int green;
        int blue;
        int luminance;
        int prevLuminance = -1;
        int totalColumnLuminance;
        final int crop[] = new int[4];
        crop[0] = 0; // left
        crop[1] = 0; // top
        crop[2] = width; // right
        crop[3] = height; // bottom
        // Left scan: the first column must average below BORDER_LUMINANCE to be a border, and its
        // average becomes the reference; otherwise the scan stops and the left edge stays at 0.
        for (column = 0; column < width && !found; column++) {
            totalColumnLuminance = 0;
            for (row = 0; row < height; row++) {
                color = pixels[row * width + column];
                red = (color >> 16) & 0xFF;
                green = (color >> 8) & 0xFF;
                blue = color & 0xFF;
                luminance = (299 * red + 587 * green + 114 * blue) / 1000;
                totalColumnLuminance += luminance;
                if (prevLuminance != -1) {
                    int currentDiff = Math.abs(prevLuminance - luminance);
                    // The reference is never updated after the first column. Example: a first
                    // column averaging 10 and a pixel of 200 in column 5 give a difference of 190
                    // and a left edge of 4.
                    if (currentDiff > BORDER_LUMINANCE_DIFF) {
                        crop[0] = column - 1;
                        found = true;
                        break;
                    }
                }
            }
            totalColumnLuminance /= height;
            if (prevLuminance == -1 && totalColumnLuminance < BORDER_LUMINANCE) {
                crop[0] = column;
                prevLuminance = totalColumnLuminance;
            } else if (prevLuminance == -1) {
                break;
            }
        }
        found = false;
        prevLuminance = -1;

        // Right scan mirrors the left one from the last column, storing the found column minus one
        // as the right edge.
        for (column = width - 1; column >= 0 && !found; column--) {
            totalColumnLuminance = 0;
            for (row = 0; row < height; row++) {
                color = pixels[row * width + column];
                red = (color >> 16) & 0xFF;
                green = (color >> 8) & 0xFF;
                blue = color & 0xFF;
                luminance = (299 * red + 587 * green + 114 * blue) / 1000;
                totalColumnLuminance += luminance;
                if (prevLuminance != -1) {
                    int currentDiff = Math.abs(prevLuminance - luminance);
                    if (currentDiff > BORDER_LUMINANCE_DIFF) {
                        crop[2] = column - 1;
                        found = true;
                        break;
                    }
                }
            }

            totalColumnLuminance /= height;
            if (prevLuminance == -1 && totalColumnLuminance < BORDER_LUMINANCE) {
                crop[2] = column;
                prevLuminance = totalColumnLuminance;
            } else if (prevLuminance == -1) {
                break;
            }
        }

        // Borders narrower than MIN_BORDER_WIDTH are ignored, and top and bottom are always the
        // full height.
        crop[0] = crop[0] < MIN_BORDER_WIDTH ? 0 : crop[0]; // left
        crop[1] = 0;
        crop[2] = width - crop[2] < MIN_BORDER_WIDTH ? width : crop[2]; // right
        crop[3] = height;

        return crop;
    }

    private static Bitmap replaceBitmapAlphaWithShadow(Bitmap bitmap, int color) {
        if (bitmap == null || bitmap.getConfig() == null)
            return null;
        final int density = bitmap.getDensity();
        // The border scales with bitmap density: 4 px at density 160, 8 px at density 320, split
        // equally on each side by the half-offset used when drawing.
        final int borderSize = 4 * density / 160;
        final int width = bitmap.getWidth() + borderSize;
        final int height = bitmap.getHeight() + borderSize;
        // The result keeps the source's config; a source without a config returns null from this
        // method.
        final Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        if (result == null || result.isRecycled()) {
            return bitmap;
        }
        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        paint.setColor(color);
        RECT.set(0, 0, width, height);
        // The color is drawn under the whole area, so it shows through the source's transparent
        // pixels as well as in the added margin.
        canvas.drawRect(RECT, paint);
        canvas.drawBitmap(bitmap, borderSize >> 1, borderSize >> 1, null);
        // The source is recycled because a new bitmap replaces it in the transformation chain.
        bitmap.recycle();
        return result;
    }

    private static int getShadowColor(final int bitmapRelativeLuminance) {
        // Bright images (above 180) get a semi-transparent dark background; darker images get a
        // semi-transparent light one.
        return bitmapRelativeLuminance > BRIGHT_IMAGE_LUMINANCE ? 0xAA000000 : 0xAAFFFFFF;
    }
}
