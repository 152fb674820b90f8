/*
 * Shows a player diagnostics panel: one text line with resolution, player name, DRM type and total
 * traffic, and a custom view that charts network and stream bandwidth, request timings (tablets
 * only) and buffer fill. Callers push data through setPlayerInfo, setResolutuion and setQOS.
 * setQOS queues the text under its TextView id in a map guarded by the fragment lock and hands the
 * sample to the chart view. A one-thread scheduler started in onResume runs run() every second,
 * takes the pending text and posts it to the UI thread; onPause cancels it and onDestroy shuts the
 * executor down. The panel takes a third of the screen width, and a button collapses it, with the
 * state kept in PlayerUtils.
 */
package com.talnemex.tv.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.fragment.BaseLibUiFragment;
import com.talnemex.tv.player.PlayerQOS;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.DeviceType;
import com.talnemex.utils.DisplayUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Renders player information with message view, bandwidth charts etc...
 */
public class PlayerBandwidthInfoFragment extends BaseLibUiFragment implements Runnable {
	/**
	 * Used as both the initial delay and the period of the scheduled text refresh.
	 */
	private static final long UPDATE_UI_RATE_MS = 1000;

	/**
	 * Fallback collapsed width used while the button is not yet measured; it is scaled by display
	 * density, so density 2 gives 80 px.
	 */
	private static final int HIDE_BUTTON_WIDTH_DP = 40;

	// Scheduler executor
	private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(1);
	/**
	 * Null whenever no refresh is scheduled; cancelTask and onResume rely on this.
	 */
	private ScheduledFuture<?> mUiTask;
	private Button mHideButton;

	private View mView;

	// Task mark for update our text ui
	private UpdateTextUi mUpdate;
	/**
	 * Pending text keyed by TextView id. Because SparseArray.append replaces an existing key, only
	 * the latest text for an id survives until the next tick.
	 */
	private SparseArray<String> mUpdateTasks = new SparseArray<>();

	/**
	 * Each setQOS call adds whole kilobytes only: 3000 bytes adds 2 and the rest of that sample is
	 * not counted.
	 */
	private long mDownloadedKBytes = 0;
	private int mResolutionWidth = 0;
	private int mResolutionHeight = 0;

	/**
	 * Kept so that a chart view created later in onCreateView still receives the track list.
	 */
	private PlayerTrackInfo[] mTracksInfo;
	private BandwidthChartsView mCharts;

	/**
	 * If the view does not exist yet, onCreateView applies the stored tracks.
	 */
	public void setPlayerInfo(PlayerTrackInfo[] info) {
		mTracksInfo = info;
		if (mCharts != null) {
			mCharts.setPlayerInfo(mTracksInfo);
		}
	}

	public boolean hasPlayerInfo() {
		return mTracksInfo != null;
	}

	/**
	 * The size is shown in the text line only from the next setQOS call on. The chart uses the
	 * call just to mark its latest sample.
	 */
	public void setResolutuion(int width, int height) {
		mResolutionWidth = width;
		mResolutionHeight = height;
		if (mCharts != null) {
			mCharts.setResolutuion(width, height);
		}
	}

	/**
	 * The traffic figure is the kilobyte total divided by 1024, so 5000 KB prints as 4 mb. The
	 * text is only queued here; it appears at the next scheduler tick.
	 */
	public void setQOS(PlayerQOS data) {
		String tech = PlayerUtils.getPlayerName();
		mDownloadedKBytes += data.mNetDownloadBytes / 1024;
		addTask(R.id.player_type,
						"Res:" + String.valueOf(mResolutionWidth) + "x" + String.valueOf(mResolutionHeight) +
								", d: " + tech + "(" + data.mDRMType + "), traffic: " + String.valueOf(mDownloadedKBytes / 1024) + " mb");
		if (mCharts != null) {
			mCharts.setQOS(data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_player_bandwidth_info, container, false);

		// The same id is passed twice, and the second append replaces the first, so the updater
		// maps one TextView.
		mUpdate = new UpdateTextUi(v, R.id.player_type, R.id.player_type);

		mCharts = (BandwidthChartsView)v.findViewById(R.id.chartsView);
		if (mTracksInfo != null) {
			mCharts.setPlayerInfo(mTracksInfo);
		}
		// Must be set before updateView, which returns early while mView is null.
		mView = v;
		mHideButton = (Button)v.findViewById(R.id.hide_menu);
		mHideButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								changeVisibility();
							}
						});
		// Applies the orientation rule and the one-third width right away, before any
		// configuration change.
		updateView();
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Value 1 is what changeVisibility stores after collapsing, so a panel that was collapsed
		// opens collapsed. The button may not be measured yet, so the dp fallback width applies.
		if (PlayerUtils.getPlayerInfo() == 1) {
			changeVisibility();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cancelling first keeps a second onResume from leaving two periodic tasks running.
		cancelTask();
		mUiTask = mExecutor.scheduleAtFixedRate(this, UPDATE_UI_RATE_MS, UPDATE_UI_RATE_MS, TimeUnit.MILLISECONDS);
	}

	@Override
	public void onPause() {
		// cancel(true) interrupts a running tick, which run() checks before doing any work.
		cancelTask();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// After shutdownNow the executor rejects new schedules, so onResume must not run on this
		// instance again.
		mExecutor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void run() {
		if (Thread.interrupted()) {
			return;
		}
		if (mUpdateTasks.size() == 0) {
			return; // nothing collected.. skip
		}

		BaseSupportActivity activity = (BaseSupportActivity)getActivity();
		if (activity == null) {
			return; // null dispatcher
		}
		if (activity.isActivityStopped()) {
			return; // stopped dispatcher
		}

		// False when the pending map was drained between the size check and this call.
		if (collectTestData(mUpdate)) {
			// Update ui
			activity.runOnUiThread(mUpdate);
		}
	}

	// Change visibility for player info
	private void changeVisibility() {
		if (mHideButton == null) {
			return;
		}
		// The text view's visibility serves as the collapsed or expanded state; the charts are
		// switched together with it.
		TextView player_info_info = (TextView)mView.findViewById(R.id.player_type);
		boolean isVisibleNow = (player_info_info.getVisibility() == View.VISIBLE);
		if (isVisibleNow) {
			player_info_info.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = mView.getLayoutParams();
			// Collapsing shrinks the whole panel to the button width so only the button stays
			// visible.
			int newWidth = mHideButton.getWidth();
			if (newWidth == 0) {
				DisplayMetrics outMetrics = getResources().getDisplayMetrics();
				newWidth = (int)(outMetrics.density * HIDE_BUTTON_WIDTH_DP);
			}
			// hide charts
			mCharts.setVisibility(View.INVISIBLE);
			params.width = newWidth;
			mView.setLayoutParams(params);
			ViewParent parent = mView.getParent();
			if (parent != null) {
				parent.requestLayout();
			}
		} else {
			player_info_info.setVisibility(View.VISIBLE);
			mCharts.setVisibility(View.VISIBLE);
			// updateView puts back the one-third width and reapplies the orientation and
			// availability rules.
			updateView();
		}
		// Stores 1 after collapsing and 2 after expanding, for onViewCreated to read.
		PlayerUtils.setPlayerInfo(isVisibleNow ? 1 : 2);
	}

	// Updates player info
	private void updateView() {
		if (mView == null) {
			return;
		}

		// Any other orientation value leaves the current visibility unchanged.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_SQUARE) {
			mView.setVisibility(View.VISIBLE); // show
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			mView.setVisibility(View.INVISIBLE); // hide
		}

		// Runs after the orientation check, so missing player info hides the panel even in
		// landscape.
		if (!PlayerUtils.hasPlayerInfo()) {
			mView.setVisibility(View.INVISIBLE); // disable
		}

		// Width of player info
		Point size = DisplayUtils.getDisplaySize(getActivity());
		ViewGroup.LayoutParams params = mView.getLayoutParams();
		// For example, a 1920 px wide display gives a 640 px panel.
		params.width = size.x / 3; // 1/3 of whole screen
		mView.setLayoutParams(params);
		ViewParent parent = mView.getParent();
		if (parent != null) {
			parent.requestLayout();
		}
	}

	// Cancels our ui task
	private void cancelTask() {
		if (mUiTask != null) {
			// Passing true interrupts a tick in progress.
			mUiTask.cancel(true);
			mUiTask = null;
		}
	}

	// Add text resource that will be shown to user
	private synchronized void addTask(int id, String strValue) {
		mUpdateTasks.append(id, strValue);
	}

	// Collect all data from second thread
	private synchronized boolean collectTestData(UpdateTextUi update) {
		// The whole map goes to the UI runnable and a fresh one replaces it, so later addTask
		// calls never write into a map the UI thread is reading.
		if (mUpdateTasks.size() > 0) {
			mUpdate.setData(mUpdateTasks);
			mUpdateTasks = new SparseArray<>();
			return true;
		}
		return false;
	}

	// Helper task that updates text views
	private static class UpdateTextUi implements Runnable {
		/**
		 * Filled once in the constructor, so only ids passed there can be updated.
		 */
		private final SparseArray<TextView> mFields;
		private SparseArray<String> mValues;

		public UpdateTextUi(View v, int... ids) {
			// Map field ids with field views
			mFields = new SparseArray<>(ids.length);
			for (int id : ids) {
				mFields.append(id, (TextView)v.findViewById(id));
			}
		}

		private void setData(SparseArray<String> values) {
			mValues = values;
		}

		/**
		 * Applies each queued text to its mapped TextView. It then clears the data, so running it
		 * again without new data does nothing.
		 */
		@Override
		public void run() {
			if (mValues == null) {
				return; // no data
			}
			int size = mValues.size();
			for (int i = 0; i < size; i++) {
				int id = mValues.keyAt(i);
				String data = mValues.valueAt(i);
				// Update
				TextView view = mFields.get(id);
				view.setText(data);
			}
			mValues = null; // invalidate all data
		}
	}

	// Our complete information about player
	private static class PlayerQOSPoint {
		float mStreamBandwidthPoint = 0; // stream bandwidth of current video resolution (hd/sd/phone)
		float mNetBandwidthPoint = 0; // net download/upload
		float mNetTotalTimeMs = 0; // total requests time
		float mNetStartTransferTimeMs = 0; // start transfer time (copying only)
		float mNetNameLookupTimeMs = 0; // Dns time
		float mNetConnectTimeMs = 0; // connection time
		float mBufferMs = 0; // milliseconds
		float mBufferPercents = 0;
		boolean mResolutionChanged = false;

		/**
		 * IDs without a field, such as EMPTY, chart as 0.
		 */
		float get(PlayerQOS.ID id) {
			switch (id) {
				case STREAM_BANDWIDTH:
					return mStreamBandwidthPoint;
				case NET_BANDWIDTH:
					return mNetBandwidthPoint;
				case NET_TOTAL_TIME:
					return mNetTotalTimeMs;
				case NET_START_TRANSFER_TIME:
					return mNetStartTransferTimeMs;
				case NET_NAME_LOOKUP_TIME:
					return mNetNameLookupTimeMs;
				case NET_CONNECT_TIME:
					return mNetConnectTimeMs;
				case BUFFER_MILI_SECONDS:
					return mBufferMs;
				case BUFFER_PERCENTS:
					return mBufferPercents;
				default:
					return 0;
			}
		}
	}

	/**
	 * Bandwidth Chart view
	 */
	@TargetApi(9)
	public static class BandwidthChartsView extends View {

		/**
		 * Colors are ARGB with full alpha.
		 */
		public static final int NET_COLOR = 0xFF00ff00;
		public static final int STREAM_COLOR = 0xFFff00ff;

		public static final int TIME_COLOR_CONNECT = 0xFFffffff;
		public static final int TIME_COLOR_LOOKUP = 0xFF0000ff;
		public static final int TIME_COLOR_START = 0xFFff00ff;
		public static final int TIME_COLOR_TOTAL = 0xFF00ff00;

		/**
		 * Buffer bar thresholds. Below 30 is red and strictly between 30 and 50 is yellow;
		 * anything else, including exactly 30, is green.
		 */
		private static final int LOW_BUFFER_PERCENTS = 30;
		private static final int MID_BUFFER_PERCENTS = 50;

		/**
		 * Number of evenly spaced grid lines added above the highest video track bitrate.
		 */
		private static final int DEFAULT_GRID_SIZE = 4;
		/**
		 * Top of the bandwidth grid; setPlayerInfo spreads the extra lines up to it.
		 */
		private static final int MAX_BANDWIDTH_KBS = 16384;
		/**
		 * Time values at or above this reach the full chart height.
		 */
		private static final int MAX_TIMEOUT_MS = 10000;
		private static final int CHART_HEIGHT = 100; // dp
		private static final int CHART_DELIMITER = 20; // dp
		private static final int CHART_CIRCLE_RADIUS = 4; // px

		private static final int DEFAULT_STROKE_WIDTH = 1; //px

		/**
		 * Queue length and also the number of horizontal steps; each sample is drawn one chart
		 * width divided by 32 further right.
		 */
		private static final int MAX_COLLECTED_VALUES = 32;
		private float mTextSizeNano = 0;
		private Path mBandwidthGrid = new Path();
		private Path mTimesGrid = new Path();
		private Path mPath = new Path();
		private Path mBandwidthBuffer = new Path();

		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Quality of service data
		private Deque<PlayerQOSPoint> mQOSQueue = new ArrayDeque<>(MAX_COLLECTED_VALUES);

		private float mChartWidth = 0; // chart size
		private float mChartHeight = 0; // chart size
		/**
		 * Display density cast to int, so 1.5 becomes 1; it scales chart height and the gaps
		 * between charts.
		 */
		private float mDestiny = 0;

		private CornerPathEffect mCornerPathEffect;
		private DashPathEffect mDashPathEffect;

		/**
		 * Null until setPlayerInfo runs; until then bandwidth samples map to 0 and no grid lines
		 * are drawn.
		 */
		private ArrayList<BandwidthInfo> mBandwidths;
		private ArrayList<BandwidthInfo> mTimeouts = new ArrayList<>();

		/**
		 * Latest raw sample, used for the numbers in the legends and the buffer bar.
		 */
		private PlayerQOS mLastQOS = null;
		private int mStreamBandwidth = 0;
		private boolean mIsTablet = false;

		public BandwidthChartsView(Context context) {
			super(context);
			initialize(context);
		}

		public BandwidthChartsView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initialize(context);
		}

		public BandwidthChartsView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initialize(context);
		}

		/**
		 * Converts the sample to pixel heights at insertion time, using the grids and chart height
		 * in place at that moment. It is synchronized with the snapshot in drawAll, and
		 * postInvalidate lets it be called off the UI thread.
		 */
		public synchronized void setQOS(PlayerQOS data) {
			mLastQOS = data;

			PlayerQOSPoint point = new PlayerQOSPoint();

			point.mNetBandwidthPoint = bandwidthToPoint(data.mNetworkBandwidth);
			point.mStreamBandwidthPoint = bandwidthToPoint(data.mStreamBandwidth);

			point.mNetTotalTimeMs = timeToPoint(data.mNetTotalTimeMs);
			point.mNetConnectTimeMs = timeToPoint(data.mNetConnectTimeMs);
			point.mNetNameLookupTimeMs = timeToPoint(data.mNetNameLookupTimeMs);
			point.mNetStartTransferTimeMs = timeToPoint(data.mNetStartTransferTimeMs);

			point.mBufferPercents = data.mBufferLengthPercents;
			point.mBufferMs = data.mBufferLengthMsec;
			// Save to highlight the current stream bandwidth on the grid
			mStreamBandwidth = data.mStreamBandwidth;
			if (mQOSQueue.size() >= MAX_COLLECTED_VALUES) {
				mQOSQueue.poll();
			}
			mQOSQueue.add(point);
			postInvalidate();
		}

		/**
		 * Only the latest sample is marked, and only when both of its bandwidths mapped to nonzero
		 * heights; drawOnePath circles marked points on the stream line. The width and height
		 * arguments are not used here.
		 */
		public synchronized void setResolutuion(int width, int height) {
			if (mQOSQueue.isEmpty()) {
				return; // no info about it
			}

			PlayerQOSPoint last = mQOSQueue.getLast();
			// Not so smart solution to detect resolution changed...
			// All values
			if (last.mNetBandwidthPoint != 0 &&
					last.mStreamBandwidthPoint != 0) {
				last.mResolutionChanged = true;
			}
		}

		/**
		 * Builds the bandwidth grid: 0, then each non-auto video track from the last array index
		 * down to index 0 at bitrate/1024, then four even steps up to 16384. With tracks read as
		 * 500, 1500, 3000, the step is (16384-3000)/4 = 3346, giving 0, 500, 1500, 3000, 6346,
		 * 9692, 13038, 16384.
		 */
		private void setPlayerInfo(PlayerTrackInfo[] info) {
			if (info == null || info.length <= 0) {
				return; // ignore incorrect descriptions
			}

			mBandwidths = new ArrayList<>();
			mBandwidths.add(new BandwidthInfo(0, ""));
			int lastMax = 0;

			for (int i = info.length - 1; i >= 0; i--) {
				if (info[i].isVideoTrack() && info[i].isAuto() == false) {
					lastMax = info[i].getBitrate() / 1024;
					mBandwidths.add(new BandwidthInfo(lastMax, info[i].getName()));
				}
			}

			int step = (MAX_BANDWIDTH_KBS - lastMax) / DEFAULT_GRID_SIZE;
			for (int i = 1; i <= DEFAULT_GRID_SIZE; i++) {
				mBandwidths.add(new BandwidthInfo(lastMax + i * step, ""));
			}
		}

		/**
		 * Sets up the paint, the two path effects, the zero-filled queue, the device class, the
		 * legend texts, the time grid and the chart height, in that order.
		 */
		private void initialize(Context context) {
			mTextSizeNano = this.getResources().getDimensionPixelSize(R.dimen.text_nano);

			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(4);
			mPaint.setTextSize(mTextSizeNano);

			mCornerPathEffect = new CornerPathEffect(5);

			// Even-length on/off pattern for the dashed grid lines.
			float[] dash_intervals = new float[4]; // on-off-on-off dash lengths
			dash_intervals[0] = 20.0f; // dash length
			dash_intervals[1] = 20.0f; // gap length
			dash_intervals[2] = 5.0f;  // dash length
			dash_intervals[3] = 20.5f;  // gap length
			// NOTE: the length of the array should be even!
			mDashPathEffect = new DashPathEffect(dash_intervals, 0);

			mPaint.setPathEffect(mCornerPathEffect);
			// Fill with default values (to reset all data)
			PlayerQOSPoint point = new PlayerQOSPoint();
			mQOSQueue.addAll(new ArrayList<>(Collections.nCopies(MAX_COLLECTED_VALUES, point)));
			mIsTablet = DeviceType.calculate(context).isTablet();
			// All descriptions
			mBandwidthDescription.add(new DescriptionText("Band(kbs)", PlayerQOS.ID.EMPTY, 0xFFffffff));
			mBandwidthDescription.add(new DescriptionText("stream", PlayerQOS.ID.STREAM_BANDWIDTH, STREAM_COLOR));
			mBandwidthDescription.add(new DescriptionText("net", PlayerQOS.ID.NET_BANDWIDTH, NET_COLOR));

			// Times are drawn on tablets only
			mTimesDescrioption.add(new DescriptionText("Times(ms)", PlayerQOS.ID.EMPTY, 0xFFffffff));
			mTimesDescrioption.add(new DescriptionText("connect", PlayerQOS.ID.NET_CONNECT_TIME, TIME_COLOR_CONNECT));
			mTimesDescrioption.add(new DescriptionText("lookup", PlayerQOS.ID.NET_NAME_LOOKUP_TIME, TIME_COLOR_LOOKUP));
			mTimesDescrioption.add(new DescriptionText("start", PlayerQOS.ID.NET_START_TRANSFER_TIME, TIME_COLOR_START));
			mTimesDescrioption.add(new DescriptionText("total", PlayerQOS.ID.NET_TOTAL_TIME, TIME_COLOR_TOTAL));
			// The time grid is not linear; each entry gets an equal band, so short times spread
			// over more height than long ones.
			mTimeouts.add(new BandwidthInfo(0));
			mTimeouts.add(new BandwidthInfo(10));
			mTimeouts.add(new BandwidthInfo(50));
			mTimeouts.add(new BandwidthInfo(100));
			mTimeouts.add(new BandwidthInfo(400));
			mTimeouts.add(new BandwidthInfo(1000)); // 1 sec
			mTimeouts.add(new BandwidthInfo(4000)); // 4 sec
			mTimeouts.add(new BandwidthInfo(MAX_TIMEOUT_MS)); // 10 sec

			// With a null canvas only the height is set; the width waits for the first draw.
			initializeGrid(null);
		}

		private void initializeGrid(Canvas canvas) {

			// Repeats on each draw until the width is known. Width is 7/8 of the canvas, so a 640
			// px canvas gives 560 px and the right eighth holds the value labels drawn at x =
			// mChartWidth.
			if (mChartHeight == 0 || mChartWidth == 0) {
				DisplayMetrics outMetrics = this.getResources().getDisplayMetrics();
				// try-update mDestiny and other data
				mDestiny = (int)outMetrics.density;
				// All charts has the same size
				mChartHeight = mDestiny * CHART_HEIGHT;
				if (canvas != null) {
					mChartWidth = canvas.getWidth() - canvas.getWidth() / 8;
				}
			}
		}

		private String toString(int value) {
			return String.valueOf(value);
		}

		/**
		 * Negative values are shown as a timeout label instead of a number.
		 */
		private String bandwidthToValue(int value) {
			return value >= 0 ? String.valueOf(value) : "Timeout!";
		}

		/**
		 * One legend entry: label, the sample ID whose value is appended and whose line is drawn,
		 * and its color. An EMPTY id means title only, with no line.
		 */
		private class DescriptionText {
			public DescriptionText(String text, PlayerQOS.ID id, int color) {
				mText = text;
				mId = id;
				mColor = color;
			}

			String mText;
			PlayerQOS.ID mId = PlayerQOS.ID.EMPTY;
			int mColor = 0;
		}

		ArrayList<DescriptionText> mBandwidthDescription = new ArrayList<>();
		ArrayList<DescriptionText> mTimesDescrioption = new ArrayList<>();

		/**
		 * The baseline is delta plus chart height, for example 40 + 200 = 240 px at density 2.
		 * Legend entries are spaced equally across the width, and the baseline is returned so the
		 * next chart stacks below it.
		 */
		private float drawBandwidths(Canvas canvas, float delta, PlayerQOSPoint[] toDraw) {
			float y = delta + mChartHeight;
			drawBandwidthGrid(canvas, y);

			// Bandwidth description
			float offsetX = 0;
			for (DescriptionText info : mBandwidthDescription) {
				String strDescription = info.mText;
				// Extract description and current value
				if (info.mId != PlayerQOS.ID.EMPTY && mLastQOS != null) {
					strDescription = strDescription + " " + bandwidthToValue(mLastQOS.get(info.mId));
				}
				drawText(canvas, offsetX, y - mChartHeight, strDescription, info.mColor, mTextSizeNano);
				offsetX += mChartWidth / mBandwidthDescription.size();
				if (info.mId != PlayerQOS.ID.EMPTY) {
					drawOnePath(canvas, y, toDraw, info.mId, info.mColor, DEFAULT_STROKE_WIDTH + 1);
				}
			}
			return y;
		}

		/**
		 * Reuses one Path after rewind. Each sample's x is its index times width/32, and its y is
		 * the baseline minus the stored height, so larger values sit higher.
		 */
		private void drawOnePath(Canvas canvas, float y, PlayerQOSPoint[] values, PlayerQOS.ID id, int color, int strokeWidth) {
			if (values == null || mPath == null) {
				return;
			}

			mPath.rewind();
			float dx;
			float dy;
			int size = values.length;
			mPath.moveTo(0, y - values[0].get(id)); // start from the first point
			for (int i = 0; size > i && i < MAX_COLLECTED_VALUES; i++) {
				dx = i * (mChartWidth / MAX_COLLECTED_VALUES);
				dy = y - values[i].get(id);
				mPath.lineTo(dx, dy);
				// Circle
				if (values[i].mResolutionChanged && id == PlayerQOS.ID.STREAM_BANDWIDTH) {
					mPath.addCircle(dx, dy, CHART_CIRCLE_RADIUS, Path.Direction.CW);
				}
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(strokeWidth);
			mPaint.setPathEffect(mCornerPathEffect);
			mPaint.setColor(color);
			canvas.drawPath(mPath, mPaint);
		}


		// Draw bandwidth chart frame and grid lines
		private void drawBandwidthGrid(Canvas canvas, float y) {

			// Bandwidth common rect
			mBandwidthGrid.addRect(0, y - mChartHeight, mChartWidth, y, Path.Direction.CW);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(0xFFcccccc);
			mPaint.setStrokeWidth(1);
			canvas.drawPath(mBandwidthGrid, mPaint);
			// Rewinding lets the same Path collect the grid lines after the frame is drawn.
			mBandwidthGrid.rewind();

			if (mBandwidths == null) {
				return;
			}

			// Draw lines
			mPaint.setStyle(Paint.Style.FILL);

			int stepCount = mBandwidths.size();
			float dy = mChartHeight / stepCount;
			for (int i = 0; i < stepCount; i++) {
				float step_y = y - i * dy;
				mBandwidthGrid.moveTo(0, step_y);
				mBandwidthGrid.lineTo(mChartWidth, step_y);
				// Text
				BandwidthInfo info = mBandwidths.get(i);
				String str = toString(info.mValue);
				// Highlight the current stream bandwidth
				int color = (info.mValue == mStreamBandwidth) ? 0xFF00ff00 : 0xFFcccccc;
				if (!TextUtils.isEmpty(info.mDescription)) {
					drawText(canvas, 0, step_y, info.mDescription, color, mTextSizeNano);
				}
				// After last point
				drawText(canvas, mChartWidth, step_y + mPaint.getTextSize() / 2, str, color, mTextSizeNano);
			}

			// Draw all grids
			mPaint.setColor(0xFFcccccc);
			mPaint.setStrokeWidth(1);
			mPaint.setPathEffect(mDashPathEffect);
			canvas.drawPath(mBandwidthGrid, mPaint);
		}

		/**
		 * Maps a raw value to a pixel height that matches the grid line positions. For example,
		 * 2250 on the grid above lies between 1500 and 3000, giving 2.5 bands; with 8 entries and
		 * 200 px, that is 62.5 px.
		 */
		private float getPeriodValue(ArrayList<BandwidthInfo> values, Integer toSearch) {
			float score = 0;
			// Zero, and a missing grid, both map to the baseline.
			if (values == null || toSearch == 0) {
				return score;
			}
			int max = values.size();
			if (max == 0) {
				return score;
			}
			// Returns the full height, one band above the top grid line.
			if (toSearch >= values.get(max - 1).mValue) { // longer than last value
				return mChartHeight;
			}
			float dy = mChartHeight / max;
			// Each grid entry owns one band of height mChartHeight / size. A value strictly
			// between two entries gets band index i plus (value - left) / (right - left), so with
			// the time grid 0,10,50,...,10000 a 30 ms value gives i = 1 and 1 + (30 - 10) / 40 =
			// 1.5 bands.
			for (int i = 0; i < max; i++) {
				int interval_left = values.get(i).mValue;
				int interval_right = i + 1 < max ? values.get(i + 1).mValue : 0;
				if (toSearch > interval_left && toSearch < interval_right) {
					float delta = interval_right - interval_left;
					score = 1;
					if (delta > 0) {
						score = (float)(toSearch - interval_left) / delta;
					}
					score += i; // add last interval
					break;
				} else if (toSearch == interval_left) {
					score += i;
					break;
				}
			}
			return score * dy;
		}

		private float bandwidthToPoint(int bandwidth) {
			return getPeriodValue(mBandwidths, bandwidth);
		}

		private float timeToPoint(int timeMs) {
			return getPeriodValue(mTimeouts, timeMs);
		}


		/**
		 * Same layout as the bandwidth grid but for the fixed time entries, with white labels and
		 * no highlight.
		 */
		private void drawTimesGrid(Canvas canvas, float y) {
			// Times common rect
			mTimesGrid.addRect(0, y - mChartHeight, mChartWidth, y, Path.Direction.CW);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(0xFFcccccc);
			mPaint.setStrokeWidth(1);
			canvas.drawPath(mTimesGrid, mPaint);
			mTimesGrid.rewind();

			// Draw lines
			mPaint.setStyle(Paint.Style.FILL);

			int stepCount = mTimeouts.size();
			float dy = mChartHeight / stepCount;
			for (int i = 0; i < stepCount; i++) {
				float step_y = y - i * dy;
				mTimesGrid.moveTo(0, step_y);
				mTimesGrid.lineTo(mChartWidth, step_y);
				mPaint.setColor(0xFFcccccc);
				BandwidthInfo info = mTimeouts.get(i);
				String str = toString(info.mValue);
				// After last point
				drawText(canvas, mChartWidth, step_y + mPaint.getTextSize() / 2, str, 0xFFffffff, mTextSizeNano);
			}

			// Draw all grids
			mPaint.setColor(0xFFcccccc);
			mPaint.setStrokeWidth(1);
			mPaint.setPathEffect(mDashPathEffect);
			canvas.drawPath(mTimesGrid, mPaint);
		}

		/**
		 * The baseline sits one gap plus one chart height below the previous chart's baseline.
		 */
		private float drawTimes(Canvas canvas, float delta, PlayerQOSPoint[] toDraw) {
			float y = delta + mDestiny * CHART_DELIMITER + mChartHeight;
			drawTimesGrid(canvas, y);

			// Text description
			float offsetX = 0;
			for (DescriptionText info : mTimesDescrioption) {
				String strDescription = info.mText;
				// Append some other data
				if (info.mId != PlayerQOS.ID.EMPTY && mLastQOS != null) {
					strDescription = strDescription + " " + Integer.toString(mLastQOS.get(info.mId));
				}
				drawText(canvas, offsetX, y - mChartHeight, strDescription, info.mColor, mTextSizeNano);
				offsetX += mChartWidth / mTimesDescrioption.size();
				if (info.mId != PlayerQOS.ID.EMPTY) {
					drawOnePath(canvas, y, toDraw, info.mId, info.mColor, DEFAULT_STROKE_WIDTH + 1);
				}
			}
			return y;
		}

		/**
		 * Leaves the paint in fill style with this color, so each stroke drawing resets style,
		 * width and effect itself.
		 */
		private void drawText(Canvas canvas, float x, float y, String text, int color, float nanoTextSize) {
			mPaint.setTextSize(nanoTextSize);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(color);
			mPaint.setStrokeWidth(2);
			canvas.drawText(text, x, y, mPaint);
		}

		/**
		 * The bar spans up to 60% of the chart width: a 560 px chart gives 336 px, and 50% draws
		 * 168 px. Seconds come from integer division of milliseconds, so 2500 shows as 2.0.
		 */
		private void drawBuffer(Canvas canvas, float y, PlayerQOSPoint[] toDraw) {
			if (mLastQOS == null) {
				return;
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(8);
			mPaint.setPathEffect(mCornerPathEffect);
			float percent = mLastQOS.get(PlayerQOS.ID.BUFFER_PERCENTS);
			float seconds = mLastQOS.get(PlayerQOS.ID.BUFFER_MILI_SECONDS) / 1000;
			float buffer_width = (mChartWidth * 6) / 10;
			mBandwidthBuffer.moveTo(0, y);
			mBandwidthBuffer.lineTo((buffer_width * percent) / 100, y);
			if (percent < LOW_BUFFER_PERCENTS) {
				// Buffer low
				mPaint.setColor(0xFFff0000);
			} else if (percent > LOW_BUFFER_PERCENTS && percent < MID_BUFFER_PERCENTS) {
				mPaint.setColor(0xFFffff00);
			} else {
				mPaint.setColor(0xFF00ff00);
			}
			canvas.drawPath(mBandwidthBuffer, mPaint);
			mBandwidthBuffer.rewind();

			StringBuilder builder = new StringBuilder();
			builder.append("Buf: ").append(String.valueOf(percent)).append("(%) ~ ").append(String.valueOf(seconds)).append("(sec)");
			drawText(canvas, buffer_width, y, builder.toString(), 0xFFffffff, mTextSizeNano);
		}

		/**
		 * Copies the queue under the view lock so setQOS can add samples during drawing. The
		 * bandwidth chart starts one gap below the top, times follow on tablets only, and the
		 * buffer bar is one gap below the last baseline.
		 */
		private void drawAll(Canvas canvas) {
			initializeGrid(canvas);

			PlayerQOSPoint[] qos;
			synchronized (this) {
				qos = mQOSQueue.toArray(new PlayerQOSPoint[0]);
			}
			if (qos == null || qos.length <= 0) {
				return;
			}
			float y = drawBandwidths(canvas, mDestiny * CHART_DELIMITER, qos);
			// Draw time only for tablets!
			if (mIsTablet) {
				y = drawTimes(canvas, y, qos);
			}
			drawBuffer(canvas, y + mDestiny * CHART_DELIMITER, qos);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			drawAll(canvas);
		}
	}

	/**
	 * Grid entry: the value labelled at the right edge and an optional description drawn at the
	 * left.
	 */
	private static class BandwidthInfo {
		public BandwidthInfo(int val) {
			mValue = val;
			mDescription = "";
		}

		public BandwidthInfo(int val, String desc) {
			mValue = val;
			mDescription = desc;
		}

		public int mValue = 0;
		public String mDescription;
	}
}
