package com.talnemex.advertisement.data;

/**
 * Errors codes that are returned if we can't load advertisement
 */
public class AdErrors {
    /**
     * The VAST response could not be parsed or does not match the expected schema.
     */
    public static final int CODE_PARSING_ERROR = 100;

    /**
     * The Wrapper element's VASTAdTagURI is not accessible, e.g. the link is broken or the
     * server gives no valid response.
     */
    public static final int CODE_WRAPPER_ERROR = 300;
    /**
     * Too many sequential wrapper responses; the limit protects against endless chains of
     * wrapper requests.
     */
    public static final int CODE_WRAPPERS_LIMIT = 302;
    /**
     * A wrapper response did not arrive within the wrapper timeout.
     */
    public static final int CODE_WRAPPER_TIMEOUT = 301;

    /**
     * The response is a VAST document without any ad.
     */
    public static final int CODE_NO_AD = 303;


    /**
     * The VAST response is OK but the URI locating the <MediaFile> is inaccessible or not found.
     */
    public static final int CODE_LINEAR_ERROR = 400;
    /**
     * The VAST response is OK but accessing the file located at the URI provided with the
     * <MediaFile> element timed out.
     */
    public static final int CODE_LINEAR_TIMEOUT = 402;
    /**
     * The format or codec delivered to the player is not supported.
     */
    public static final int CODE_MEDIA_NOT_SUPPORTED = 403;
    /**
     * The media file cannot be decoded or played by the player.
     */
    public static final int CODE_MEDIA_FILE_ERROR = 405;


    /**
     * Generic error when the cause is unknown.
     */
    public static final int CODE_UNDEFINED = 900;
}
