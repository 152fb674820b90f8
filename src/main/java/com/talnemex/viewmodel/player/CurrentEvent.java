/*
 * Holds the start and end of the current event both as epoch milliseconds and as strings in the
 * device's time format, and notifies data-binding observers each time setEvent replaces them.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.DateFormatHelper;
import com.talnemex.v3.items.RawEventItem;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

import java.util.Date;

public class CurrentEvent extends ContextDependentViewModel {
    private String mStartAt;
    private String mEndAt;
    private long mStartTime;
    private long mEndTime;

    protected CurrentEvent(@NonNull ViewModelContextDeprecated context) {
        super(context);
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    @Bindable
    public String getStartAt() {
        return mStartAt;
    }

    @Bindable
    public String getEndAt() {
        return mEndAt;
    }

    public void setEvent(final RawEventItem event) {
        Date startAt = DateFormatHelper.EMPTY_DATE;
        Date endAt = DateFormatHelper.EMPTY_DATE;

        if (event != null) {
            startAt = event.getStartAt();
            endAt = event.getEndAt();
        }

        // This is a reference comparison, so only the shared EMPTY_DATE instance counts as no end
        // time. A null event also lands in the else branch, and both cases reset the times to 0
        // and the strings to empty.
        if (endAt != DateFormatHelper.EMPTY_DATE) {
            mStartAt = DateFormat.getTimeFormat(ApplicationBase.getInstance()).format(startAt);
            mEndAt = DateFormat.getTimeFormat(ApplicationBase.getInstance()).format(endAt);
            mStartTime = startAt.getTime();
            mEndTime = endAt.getTime();
        } else {
            mStartTime = mEndTime = 0;
            mStartAt = mEndAt = "";
        }
        // Notifies all properties at once, so LiveTimeline, whose callback ignores the property
        // id, reacts to every call, even when the event is unchanged.
        notifyChange();
    }
}
