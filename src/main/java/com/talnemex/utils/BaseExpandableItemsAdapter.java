/*
 * Adapts a list of groups and a map from each group to its children for an ExpandableListView,
 * leaving layouts and binding to subclasses. Children are found by looking up
 * mGroups.get(position) in mData, so lookups rely on Group's equals and hashCode, and equal groups
 * share one child list. Views follow a holder pattern: when a cell is first inflated, a create*Tag
 * call builds a tag that is stored on the view, and every call passes that tag to the matching
 * fillData overload.
 */
package com.talnemex.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseExpandableItemsAdapter<Item, Group> extends BaseExpandableListAdapter {

	private final LayoutInflater mInflater;

	private final List<Group>          mGroups;
	private final Map<Group, List<Item>> mData;

	public BaseExpandableItemsAdapter(final LayoutInflater inflater, final List<Group> groups, final Map<Group, List<Item>> data) {
		this.mGroups = groups;
		this.mInflater = inflater;

		// initMap is overridable and runs inside this constructor, so an override executes before
		// any subclass field initializers have run.
		this.mData = initMap(groups, data);
	}

	/**
	 * Init data map, by default group count must be equal to map size
	 * @param groups Initial groups
	 * @param data   Data map, can be null
	 * @return Data map
	 */
	public Map<Group, List<Item>> initMap(final List<Group> groups, final Map<Group, List<Item>> data) {
		// A null map is replaced by a HashMap holding a new empty list for each group, so every
		// listed group starts with a non-null child list. A supplied map is returned as is.
		if (null == data) {
			Map<Group, List<Item>> result = new HashMap<Group, List<Item>>(groups.size());
			for (Group group : groups) {
				result.put(group, new ArrayList<Item>());
			}
			return result;
		} else {
			return data;
		}
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no entry in mData counts as having zero children instead of failing;
		// getChildItem likewise returns null for such a group.
		final List<Item> children = mData.get(getGroup(groupPosition));
		return (null == children) ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	public Group getGroupItem(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	public Item getChildItem(int groupPosition, int childPosition) {
		final List<Item> children = mData.get(getGroupItem(groupPosition));

		return (null == children) ? null : children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return getCombinedGroupId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getCombinedChildId(groupPosition, childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		final Object tag;

		// Only a freshly inflated view gets a new tag. A recycled convertView keeps the layout and
		// tag from its first inflation, and only fillData runs again.
		if (convertView == null) {
			convertView = mInflater.inflate(getLayoutRes(groupPosition), parent, false);
			tag = createGroupTag(convertView, groupPosition, isExpanded);
			convertView.setTag(tag);
		} else {
			tag = convertView.getTag();
		}

		fillData(tag, groupPosition, isExpanded);

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
		final Object tag;

		if (convertView == null) {
			convertView = mInflater.inflate(getLayoutRes(groupPosition, childPosition), parent, false);
			tag = createChildTag(convertView, groupPosition, childPosition);
			convertView.setTag(tag);
		} else {
			tag = convertView.getTag();
		}

		fillData(tag, groupPosition, childPosition);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// No child row is selectable, whatever the subclass binds.
		return false;
	}

	protected abstract int getLayoutRes(int groupPosition);

	protected abstract Object createGroupTag(View convertView, int groupPosition, boolean isExpanded);

	protected abstract void fillData(Object tag, int groupPosition, boolean isExpanded);

	protected abstract int getLayoutRes(int groupPosition, int childPosition);

	protected abstract Object createChildTag(View convertView, int groupPosition, int childPosition);

	protected abstract void fillData(Object tag, int groupPosition, int childPosition);
}
