/*
 * Describes a parcelable multimedia event tied to a channel id, with start and end dates, cast,
 * title texts and a check for a given timestamp.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public interface Event extends Parcelable, MultiMedia {
    String ID_UNAVAILABLE = "id_unavailable";

    String getChannelId();

    Date getStartDate();

    Date getEndDate();

    boolean isCurrent(long timestamp);

    List<CastMember> getCastMembers();

    String getTitle();

    String getSubtitle();

    String getDescription();
}
