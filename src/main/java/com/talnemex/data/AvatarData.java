/*
 * Read-only holder of an avatar id and its image data.
 */
package com.talnemex.data;

public class AvatarData {
    String id;
    ImageData image;

    public String getId() {
        return id;
    }

    public ImageData getImage() {
        return image;
    }
}
