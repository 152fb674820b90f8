/*
 * Binds one MediaFile element: its text link and its height, width and type attributes.
 */
package com.talnemex.advertisement.xml;

import com.talnemex.advertisement.utils.AdUtil;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "MediaFile", strict = false)
public class MediaFile {

    /**
     * The text and the type attribute lack required = false, so reading fails for a MediaFile that
     * is missing either one.
     */
    @Text
    private String link;

    /**
     * If height or width is absent, the int field keeps its default of 0.
     */
    @Attribute(name = "height", required = false)
    private int height;

    @Attribute(name = "width", required = false)
    private int width;

    @Attribute(name = "type")
    private String type;

    public String getLink() {
        return AdUtil.url(link);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getType() {
        return type;
    }
}
