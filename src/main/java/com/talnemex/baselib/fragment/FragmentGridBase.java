/*
 * Base for grid screens: subclasses supply the item list and item views, and this class inflates a
 * layout holding a GridView, attaches the adapter from createAdapter and passes taps on as items.
 * Incremental loading works through local broadcasts and is turned on by
 * setIncrementalLoadingWithAction before onViewCreated, because the result receiver is registered
 * there. Rendering an item near the end of the list sends a request carrying an offset and a
 * limit. A result broadcast goes to addMoreData and refreshes the adapter, and a result that adds
 * no items ends loading. The in-progress flag gates both requests and results, so only one request
 * is outstanding at a time.
 */
package com.talnemex.baselib.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.talnemex.baselib.R;
import com.talnemex.utils.GridAdapterBase;

import java.util.List;

/**
 * Base grid fragment
 */
public abstract class FragmentGridBase<T> extends BaseLibUiFragment implements AdapterView.OnItemClickListener {

    /**
     * Limit, actions and threshold belong to each grid fragment instance.
     */
    private int mLimit = 10;
    /**
     * Stays null until setIncrementalLoadingWithAction receives two non-empty actions.
     */
    private String mRequestAction = null;
    private String mResultAction = null;
    /**
     * Negative value disables requesting data from some point from end
     */
    private int mRequestMoreOnPositionFromEnd = 5;
    protected LayoutInflater mInflater;
    protected BaseAdapter mAdapter;
    /**
     * Turned on only by setIncrementalLoadingWithAction.
     */
    protected boolean mIncrementalLoadingEnabled = false;
    /**
     * Set when a result adds no items; the code here never resets it.
     */
    private boolean mIncrementalLoadingComplete = false;
    /**
     * Set when a request goes out and cleared when its result has been handled.
     */
    private boolean mIncrementalLoadingInProgress = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment system adds the returned view itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain a GridView with id grid; otherwise this is null and setAdapter
        // throws.
        final GridView gridView = (GridView) view.findViewById(R.id.grid);
        mAdapter = createAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setNumColumns(getNumColumns());
        // Registered after the adapter exists, so handled results can notify it.
        initIncrementalLoadingReceiver();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as the index into getItemList.
        onItemClick(getItemList().get(position));
    }

    protected void onItemClick(T item) {

    }

	/**
	 * Override this method if you have your own layout
	 */
	protected int getLayoutRes() {
        return R.layout.fragment_grid;
    }

    protected void initIncrementalLoadingReceiver() {
        if(mIncrementalLoadingEnabled) {
            IntentFilter intentFilter = new IntentFilter(mResultAction);
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Results are ignored unless a request is outstanding. A result without extras
                    // is not passed on, and the in-progress flag stays set.
                    if(mIncrementalLoadingInProgress) {
                        Bundle receivedBundle = intent.getExtras();
                        if(receivedBundle != null)
                            onFinishIncrementalLoading(receivedBundle);
                        intent.setAction("");
                    }
                }
            };
            registerLocal(broadcastReceiver, intentFilter, 3);
        }
    }

    public abstract List<T> getItemList();

    /**
     * By default the grid has no headers.
     */
    public int getNumHeaders() {
        return 0;
    }

    protected BaseAdapter createAdapter() {
        return new GridAdapterBase<T>(this);
    }

    protected int getNumColumns() {
        // Reads the column count from an integer resource, so the fragment must be attached to an
        // activity.
        return getActivity().getResources().getInteger(R.integer.grid_num_columns);
    }

    protected void setLimit(int limit) {
        mLimit = limit;
    }

    protected void setRequestPositionFromEnd(int positionFromEnd) {
        mRequestMoreOnPositionFromEnd = positionFromEnd;
    }

    protected void setIncrementalLoadingWithAction(String request, String result) {
        // Both actions must be non-empty; otherwise the call is ignored and earlier settings are
        // kept.
        if(!TextUtils.isEmpty(request) && !TextUtils.isEmpty(result)) {
            mIncrementalLoadingEnabled = true;
            mRequestAction = request;
            mResultAction = result;
        }
    }

    public View createItemView(T item, int position, View view, ViewGroup parent) {
        // With 20 items and a threshold of 5, showing position 15 (20 - 15 = 5) sends a request
        // with offset 20. Positions after that send nothing while the flag is set.
        if(mIncrementalLoadingEnabled && !mIncrementalLoadingInProgress && !mIncrementalLoadingComplete) {
            // A negative threshold turns off requests here, even when loading is enabled.
            if(mRequestMoreOnPositionFromEnd < 0)
                return createViewForItem(item, position, view, parent);

            int itemsCount = getItemList().size();
            if(itemsCount - position <= mRequestMoreOnPositionFromEnd) {
                mIncrementalLoadingInProgress = true;
                startIncrementalLoading(itemsCount);
            }
        }
        return createViewForItem(item, position, view, parent);
    }

    protected abstract View createViewForItem(T item, int position, View view, ViewGroup parent);

	public View createHeaderView(int position, View view, ViewGroup parent) {
		return createViewForHeader(position, view, parent);
	}

	public int getCountForHeader(int position) {
        return 0;
    }

    protected View createViewForHeader(int position, View view, ViewGroup parent) {
        return null;
    }

    protected void startIncrementalLoading(int position) {
        Intent intent = new Intent(mRequestAction);
        Bundle packet = new Bundle();
        // The receiver of the request gets the current item count as "offset" and the page size as
        // "limit".
        packet.putInt("offset", position);
        packet.putInt("limit", mLimit);
        intent.putExtras(packet);
        sendLocalBroadcast(intent);
    }

    public void onFinishIncrementalLoading(Bundle data) {
        // For example, 20 items before and 30 after triggers a refresh, while 20 before and 20
        // after marks loading complete and stops further requests.
        int previousSize = getItemList().size();
        addMoreData(data);
        int newSize = getItemList().size();
        if(newSize == previousSize)
            mIncrementalLoadingComplete = true;
        else {
            // This runs on the receiver's thread, so the refresh is posted to the UI thread. With
            // no activity, the data is added but the grid is not refreshed.
            Activity activity = getActivity();
            if(activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
        // Cleared in both cases, so the next item near the end can send another request unless
        // loading is complete.
        mIncrementalLoadingInProgress = false;
    }

    /**
     * The default adds nothing, so without an override the first result marks loading complete.
     */
    protected void addMoreData(Bundle data) {
    }
}
