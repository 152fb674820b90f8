/*
 * Binds a Linear creative: media files, duration, tracking events, a skip offset attribute and
 * click data. The list getters go through AdUtil.notNullList, Duration text becomes an int through
 * AdUtil.parseDuration, and skipoffset is returned as raw text.
 */
package com.talnemex.advertisement.xml;

import com.talnemex.advertisement.utils.AdUtil;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Linear", strict = false)
public class Linear {
    /**
     * MediaFiles and TrackingEvents are not inline lists, so their items are read from inside
     * those named parent elements.
     */
    @ElementList(name = "MediaFiles", required = false)
    private List<MediaFile> mediaFiles;

    @Element(name = "Duration", required = false)
    private String duration;

    @ElementList(name = "TrackingEvents", required = false)
    private List<Tracking> mTrackingEvents;

    @Attribute(name = "skipoffset", required = false)
    private String skipoffset;

    @Element(name = "VideoClicks", required = false)
    private VideoClicks videoClicks;

    public List<MediaFile> getMediaFiles() {
        return AdUtil.notNullList(mediaFiles);
    }

    public List<Tracking> getTrackingEvents() {
        return AdUtil.notNullList(mTrackingEvents);
    }

    /**
     * The raw Duration text and 0 go to AdUtil.parseDuration, which owns the conversion rules.
     */
    public int getDuration() {
        return AdUtil.parseDuration(duration, 0);
    }

    public String getSkipoffset() {
        return skipoffset;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }
}
