package com.talnemex.libmediaplayercommon.base.player;

/**
 * This class is singleton used as communication bridge between provider data and native dvb drivers.
 */
public class DvbManager {
    /**
     * Call back for other parties that are interested in dvb signal lost
     */
    public interface DvbCallback {
        /**
         * Called when dvb is about to start playing. It is not guaranteed that such method will be called or that it will
         * be called only once. Moreover it is not guaranteed that after this method start will be called.
         * You might only use it as an indication that there is some action being performed related to dvb drivers.
         */
        public void onDvbStartPlay();

        /**
         * Called when dvb signal is lost, either due to channel out of range or because of service being shut down.
         * Is never being called automatically. Instead use {@link com.talnemex.libmediaplayercommon.base.player.DvbManager#isSignalLost()}
         * method to check current status
         */
        public void onDvbSignalLost();
    }

    /**
     * Callback for making provider aware of status of a background scan for channels
     */
    public interface DvbScanCallback {
        /**
         * Called each time when scan found a specific channel. This method might be called in different thread.
         * Avoid performing any long operations in here.
         *
         * @param channelNumber   channel number that is about to be scanned
         * @param title           title provider by dvb service
         * @param isTypeSupported whether specified dvb service exists as a http stream
         */
        public void onScanProgress(int channelNumber, String title, boolean isTypeSupported);

        /**
         * Called when scan has been completed or it has been aborted by the user
         */
        public void onScanComplete();
    }

    /**
     * Constant indicating that dvb service has been stopped and not existing for the certain channel number
     */
    public static final int EMPTY_CHANNEL_NUMBER = 0;

    /**
     * Replaced with setInstance; getInstance creates the default only while this is null.
     */
    private static DvbManager sInstance;

    /**
     * Stored object is handed out by getScanPage only while the current instance reports
     * isAvailable().
     */
    protected static Object sScanPageItem;

    /**
     * Singleton method
     *
     * @return instance of the currently registered or default class for interaction with dvb storage
     */
    public static DvbManager getInstance() {
        if (sInstance == null) {
            sInstance = new DvbManager();
        }
        return sInstance;
    }

    /**
     * Method for overriding producer that by default produce dummy object.
     *
     * @param instance - subclass that will be used for communication with dvb storage
     */
    public static void setInstance(DvbManager instance) {
        sInstance = instance;
    }

    public static void setScanPage(Object scanPage){
        sScanPageItem = scanPage;
    }

    public static Object getScanPage(){
        // With the default instance isAvailable() is false, so this returns null until a subclass
        // overrides it.
        return getInstance().isAvailable() ? sScanPageItem : null;
    }

    /**
     * Override this method to opt-in specific actions connected to dvb support.
     * For example during this method you might begin scan procedure if no channels found.
     *
     * @param dvbCallback callback to be called when specific states of dvb are reached
     */
    public void connect(DvbCallback dvbCallback) {
    }

    /**
     * Override this method to opt-out from specific actions connected to dvb
     * Please execute super implementation at the end of overrode one.
     */
    public void disconnect() {

    }

    /**
     * Start playing specified channel
     *
     * @param channelNumber number of the channel to play
     */
    public void startPlay(int channelNumber) {
    }

    /**
     * Stops playing whatever has been played previously. It is up to the subclasses to understand if dvb
     * is currently running and react accordingly.
     */
    public void stopPlay() {

    }

    /**
     * Starts background scanning for all possible channels
     *
     * @param scanCallback callback to pass scan progress events
     */
    public void startScan(DvbScanCallback scanCallback) {
    }

    /**
     * Called to notify optional intrested parties that dvb scan has been stopped.
     *
     * @param stopScan flag indicating whether scanning should be actually stopped
     */
    public void stopScan(boolean stopScan) {
    }

    /**
     * @param channel channel that must be resolved to a channel number
     * @return {@link #EMPTY_CHANNEL_NUMBER} if there is no service for a certain channel, or its number otherwise
     */
    public int getChannelNumber(String channel) {
        // Default has no services, so every channel resolves to EMPTY_CHANNEL_NUMBER.
        return 0;
    }

    /**
     * Does actually do a real procedure of finding if the dvb signal exist for the certain channel.
     *
     * @param channel - channel number to be used for determining whether signal exist
     * @return true if signal does exist, false otherwise
     */
    public boolean hasContent(int channel) {
        return false;
    }

    /**
     * @return information whether we are using dvb playback
     */
    public boolean isAvailable() {
        return false;
    }

    public boolean isSignalLost() {
        // Default reports the signal as lost, matching the absence of any dvb playback.
        return true;
    }

    /**
     * Set scale type to be used for dvb vide in case scale type differs from specified one
     *
     * @param media_scale_type
     */
    public void setScaleType(int media_scale_type) {
    }


    public void setVideoWindow(int x, int y, int w, int h) {
    }
}
