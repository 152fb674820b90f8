package com.talnemex.baselib.mediacontent;

/**
 * An additional video such as a trailer or teaser.
 */
public interface ExtraVideo {
    /**
     * Extra video id.
     */
    String getId();

    /**
     * Some name depending on type. E.g. "International trailer"
     */
    String getName();

    String getType();
}
