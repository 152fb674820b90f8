/*
 * Static logging facade: each registered logger may supply an events listener, and the non-null
 * listeners form the active set that every d, e, i, v and w call fans out to. When the active set
 * is empty the public calls return before building any message text. Changing the enabled
 * preference toggles WebView debugging and rebuilds the active set from the registered loggers.
 * The class also assembles a device and network report for log uploads and can capture a child
 * process's output.
 */
package com.talnemex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.webkit.WebView;

import com.talnemex.tools.preferences.BooleanPreference;
import com.talnemex.tools.preferences.TvPreference;
import com.talnemex.utils.log.Bag;
import com.talnemex.utils.log.IEnvironmentInfoProvider;
import com.talnemex.utils.log.ILogEventsListener;
import com.talnemex.utils.log.ILogger;
import com.talnemex.utils.log.LogCatLogger;
import com.talnemex.utils.log.MemoryLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.LinkedList;

@SuppressLint("NewApi")
public class LogTv {
    public static final String EMPTY_STRING = "";
    public static final String COMMAND_SEND_LOG = "send-log";
    private static final String NULL = "null";
    private static final int DEFAULT_BUFFER_SIZE_BYTES = 128 * 1024;
    /**
     * Every registered logger in registration order, kept so the active set can be rebuilt at any
     * time.
     */
    private static LinkedList<ILogger> sLoggers = new LinkedList<ILogger>();

    /**
     * Listeners that actually receive messages; registerLogger adds to it, while
     * invalidateActiveLoggers swaps in a newly built one in a single assignment.
     */
    private static Bag<ILogEventsListener> sActiveListeners = new Bag<ILogEventsListener>();

    /**
     * Changes to this preference route to onEnabledPreferenceChanged, which is what turns WebView
     * debugging and the active listeners on or off.
     */
    private static BooleanPreference sLogPreference = new BooleanPreference("LogTv.enabled", new TvPreference.OnPreferenceChangedListener() {
        @Override
        public void onPreferenceChanged() {
            onEnabledPreferenceChanged();
        }
    });
    /**
     * createLogHeader needs this set: past the version block it reads the provider without a null
     * check.
     */
    private static IEnvironmentInfoProvider sEnvironmentInfoProvider;

    static {
        // Logcat and the in-memory logger are registered at class load, so both are present before
        // any caller registers more.
        registerLogger(new LogCatLogger());
        registerLogger(MemoryLogger.getInstance());
    }

    /**
     * Just alias for {@link LogTv#getEnabledPreference()#setValue(boolean)}
     * */
    @Deprecated
    public static void setLogEnable(boolean value) {
        sLogPreference.setValue(value);
    }

    /**
     * WebView contents debugging is only available from KitKat, hence the guard; afterwards the
     * active set is rebuilt so each logger's current getEventsListener result takes effect.
     */
    private static void onEnabledPreferenceChanged() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(isLogEnabled());
        }

        invalidateActiveLoggers();
    }

    public static BooleanPreference getEnabledPreference() {
        return sLogPreference;
    }

    public static boolean isLogEnabled() {
        return sLogPreference.getValue();
    }

    /**
     * Each public logging method checks this first, so message joining and class-name lookup cost
     * nothing while no listener is active.
     */
    public static boolean hasActiveLoggers() {
        return !sActiveListeners.isEmpty();
    }

    public static void setEnvironmentInfoProvider(IEnvironmentInfoProvider provider) {
        sEnvironmentInfoProvider = provider;
    }

    /**
     * A null message becomes the empty string before dispatch; the other String-message overloads
     * of d, i, v and w do the same.
     */
    public static void d(String tag, String message) {
        if (hasActiveLoggers()) {
            if (message == null) {
                message = EMPTY_STRING;
            }
            dInternal(tag, message);
        }
    }

    public static void d(Object where, String message) {
        if (hasActiveLoggers()) {
            if (message == null) {
                message = EMPTY_STRING;
            }
            dInternal(getClassName(where), message);
        }
    }

    /**
     * Parts are joined with a space after each, and the tag is the runtime class name of where;
     * for example d(this, "id", 7) sends "id 7 " with a trailing space.
     */
    public static void d(Object where, Object... message) {
        if (hasActiveLoggers()) {
            String messages = getMessage(message);
            dInternal(getClassName(where), messages);
        }
    }

    public static void d(String tag, Object... message) {
        if (hasActiveLoggers()) {
            String messages = getMessage(message);
            dInternal(tag, messages);
        }
    }

    /**
     * Delivers to every active listener in the bag's iteration order; the e, i, v and w
     * counterparts below work the same way.
     */
    private static void dInternal(String tag, String message) {
        for (ILogEventsListener listener : sActiveListeners) {
            listener.d(tag, message);
        }
    }

    public static void e(Object where, Object... message) {
        if (hasActiveLoggers()) {
            String messages = getMessage(message);
            eInternal(getClassName(where), messages);
        }
    }

    /**
     * String.valueOf turns a null message into "null", not the empty string the String overloads
     * use.
     */
    public static void e(Object where, Object message) {
        if (hasActiveLoggers()) {
            eInternal(getClassName(where), String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (hasActiveLoggers()) {
            if (message == null) {
                message = EMPTY_STRING;
            }
            eInternal(tag, message);
        }
    }

    /**
     * Unlike the String-tag overload, the message is passed to listeners as given, including null.
     */
    public static void e(Object tag, String message) {
        if (hasActiveLoggers()) {
            eInternal(getClassName(tag), message);
        }
    }

    /**
     * Only the throwable's message is sent, not its stack trace; a throwable whose message is null
     * is logged as "null".
     */
    public static void e(Object tag, Throwable t) {
        if (hasActiveLoggers()) {
            String message = getMessage(t);
            eInternal(getClassName(tag), message);
        }
    }

    public static void e(String tag, Throwable t) {
        if (hasActiveLoggers()) {
            String message = getMessage(t);
            eInternal(tag, message);
        }
    }

    private static void eInternal(String tag, String message) {
        for (ILogEventsListener listener : sActiveListeners) {
            listener.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (hasActiveLoggers()) {
            if (message == null) {
                message = EMPTY_STRING;
            }
            iInternal(tag, message);
        }
    }

    public static void i(Object where, String message) {
        if (hasActiveLoggers()) {
            if (message == null) {
                message = EMPTY_STRING;
            }

            iInternal(getClassName(where), message);
        }
    }

    public static void i(Object where, Object... message) {
        if (hasActiveLoggers()) {
            String messages = getMessage(message);
            iInternal(getClassName(where), messages);
        }
    }

    private static void iInternal(String tag, String message) {
        for (ILogEventsListener listener : sActiveListeners) {
            listener.i(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (hasActiveLoggers()) {
            if (message == null) {
                message = EMPTY_STRING;
            }
            vInternal(tag, message);
        }
    }

    public static void v(Object where, String message) {
        if (hasActiveLoggers()) {
            if (message == null) {
                message = EMPTY_STRING;
            }

            vInternal(getClassName(where), message);
        }
    }

    public static void v(Object where, Object... message) {
        if (hasActiveLoggers()) {
            String messages = getMessage(message);
            vInternal(getClassName(where), messages);
        }
    }

    private static void vInternal(String tag, String message) {
        for (ILogEventsListener listener : sActiveListeners) {
            listener.v(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (hasActiveLoggers()) {
            if (message == null) {
                message = EMPTY_STRING;
            }
            wInternal(tag, message);
        }
    }

    public static void w(Object where, String message) {
        if (hasActiveLoggers()) {
            if (message == null) {
                message = EMPTY_STRING;
            }

            wInternal(getClassName(where), message);
        }
    }

    public static void w(Object where, Object... message) {
        if (hasActiveLoggers()) {
            String messages = getMessage(message);
            wInternal(getClassName(where), messages);
        }
    }

    private static void wInternal(String tag, String message) {
        for (ILogEventsListener listener : sActiveListeners) {
            listener.w(tag, message);
        }
    }

    /**
     * Skips the active-listener check, so the message is always built; delivery still reaches only
     * the active listeners.
     */
    public static void forceError(String tag, Throwable t) {
        eInternal(tag, getMessage(t));
    }

    public static StringBuilder createLogHeader(StringBuilder log, Context context) {
        return createLogHeader(log, context, true);
    }

    /**
     * Replaces the calling thread's StrictMode policy with permit-all and does not restore it,
     * because later steps read settings and resolve host names on this thread.
     */
    public static StringBuilder createLogHeader(StringBuilder log, Context context, boolean onMainThread) {
    	if (Build.VERSION.SDK_INT > 9) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll().build());
        }

        log.append("\n***************** DEVICE INFO ************\n\n");

        if (sEnvironmentInfoProvider != null) {
            log.append("APP VERSION NAME:")
                    .append(sEnvironmentInfoProvider.getVersionName())
                    .append("APP CORE VERSION NAME:")
                    .append(sEnvironmentInfoProvider.getCoreVersionName())
                    .append("\nDEVICE DISPLAY NAME:")
                    .append(sEnvironmentInfoProvider.getDeviceName());
        }

        log.append("\nVERSION_CODENAME: ").append(Build.VERSION.CODENAME)
            .append("\nSDK CODE: ").append(Build.VERSION.SDK_INT)
            .append("\nMANUFACTURER: ").append(Build.MANUFACTURER)
            .append("\nMODEL: ").append(Build.MODEL)
            .append("\nBOARD: ").append(Build.BOARD)
            .append("\nBRAND: ").append(Build.BRAND)
            .append("\nDEVICE: ").append(Build.DEVICE);

        // Build.HARDWARE is only read from Froyo on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            log.append("\nHARDWARE: ").append(Build.HARDWARE);
        }

        log.append("\nDISPLAY: ").append(Build.DISPLAY)
    		.append("\nPROCESSOR: ").append(System.getProperty("os.arch"))
			.append("\nDeviceID: ").append(sEnvironmentInfoProvider.getDeviceId())
            .append("\nAndroidID: ").append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
			.append("\nDeviceCASID: ");

        // The content authority system id is fetched only when onMainThread is true; otherwise the
        // label is left empty. A failure is written into the report as class name and message
        // instead of aborting it.
        if (onMainThread) {
            try {
                log.append(sEnvironmentInfoProvider.getContentAuthoritySystemId());
            } catch (Exception e) {
                log.append(getClassName(e)).append(": ").append(getMessage(e));
            }
        }

        log.append("\nBilling Info: ").append(sEnvironmentInfoProvider.getBillingInfo());

        log.append("\nhttp.proxyHost: ").append(System.getProperty("http.proxyHost"))
            .append("\nhttp.proxyPort: ").append(System.getProperty("http.proxyPort"));

        // Network sections are appended last, connected networks first, then every interface with
        // its addresses.
        dumpNetworkInfo(log, context);
        dumpNetworkInterfaces(log);

        return log;
    }

    @SuppressLint("DefaultLocale")
    private static void dumpNetworkInterfaces(StringBuilder log) {
    	log.append("\n********** NETWORK INTERFACES ************");
    	try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				log.append("\n----------------------------")
					.append("\nInterface: ").append(intf.getDisplayName());
				for (InetAddress addr: Collections.list(intf.getInetAddresses())) {
					String hostAddress = addr.getHostAddress();
					String upperCaseAddr = hostAddress != null? hostAddress.toUpperCase() : null;
	                String hostName = addr.getCanonicalHostName();
					log.append("\nAddr: ").append(upperCaseAddr)
	                	.append(" Host: ").append(hostName);
				}
			}
    	} catch (Exception e) {
    		log.append("\nExcept!: ");
    	}
	}

	/**
	 * Writes the preferred network type, then a block per connected network from the connectivity
	 * service.
	 */
	private static void dumpNetworkInfo(StringBuilder log, Context context) {
		log.append("\n********** NETWORK INFO ************");
    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	log.append("\nNetwork preference: ").append(cm.getNetworkPreference());
    	for (NetworkInfo ni: cm.getAllNetworkInfo()) {
    		dumpNetwork(log, ni);
    	}
	}

	/**
	 * Disconnected networks are skipped, so the Connected field printed below is always true.
	 */
	private static void dumpNetwork(StringBuilder log, NetworkInfo ni) {
		if (!ni.isConnected()) {
			return;
		}

		log.append("\n----------------------------")
    		.append("\nNetwork Type: \"").append(ni.getTypeName())
    		.append("\"\nSubType: \"").append(ni.getSubtypeName())
    		.append("\"\nAvailable: ").append(ni.isAvailable())
    		.append(" Connected: ").append(ni.isConnected())
    		.append(" CoC: ").append(ni.isConnectedOrConnecting())
    		.append(" Failover: ").append(ni.isFailover())
    		.append(" Roaming: ").append(ni.isRoaming())
    		.append("\nState: ").append(ni.getState())
    		.append(" Detail: ").append(ni.getDetailedState())
    		.append("\nExtra: ").append(ni.getExtraInfo());
	}

    /**
     * Adds logger to the list of passive loggers
     */
    public static void registerLogger(ILogger logger) {
        // The logger is kept for later rebuilds even when it has no listener yet; registering the
        // same logger twice leaves two entries in sLoggers.
        sLoggers.add(logger);

        ILogEventsListener listener = logger.getEventsListener();
        if (listener != null) {
            sActiveListeners.add(listener);
        }
    }

    /**
     * Builds the new set off to the side and assigns it at the end, so a dispatch already
     * iterating the old bag keeps using it.
     */
    public static void invalidateActiveLoggers() {
        Bag<ILogEventsListener> listeners = new Bag<ILogEventsListener>();

        for (ILogger logger : sLoggers) {
            ILogEventsListener listener = logger.getEventsListener();
            if (!(listener == null)) {
                listeners.add(listener);
            }
        }

        sActiveListeners = listeners;
    }

    /**
     * A null builder is replaced by a new one; null or empty arguments return it unchanged. Error
     * output is merged into standard output, and each line is appended with a newline: a process
     * printing "a" then "b" adds "a\nb\n". Reading lasts until the process closes its output. Any
     * failure is swallowed, keeping what was read so far, and the process is destroyed and the
     * reader closed in finally.
     */
    public static StringBuilder readProcess(StringBuilder logs, String[] processArgs) {
        if (logs == null) {
            logs = new StringBuilder();
        }

        if (processArgs == null || processArgs.length == 0) {
            return logs;
        }

        java.lang.Process process = null;
        BufferedReader bufferedReader = null;

        try {
            java.lang.ProcessBuilder processBuilder = new java.lang.ProcessBuilder();
            processBuilder.command(processArgs);
            processBuilder.redirectErrorStream(true);
            process = processBuilder.start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()),
                    DEFAULT_BUFFER_SIZE_BYTES);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                logs.append(line);
                logs.append("\n");
            }

        } catch (Throwable t) {

        } finally {
            if (process != null) {
                process.destroy();
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        return logs;
    }

    /**
     * A null class yields "null"; otherwise the fully qualified name.
     */
    public static String getClassName(Class<?> clazz) {
        return clazz == null ? NULL : clazz.getName();
    }

    /**
     * Uses the argument's runtime class, so any object, including an exception, is turned into its
     * class name.
     */
    private static String getClassName(Object clazz) {
        return clazz == null ? NULL : clazz.getClass().getName();
    }

    /**
     * A null array gives "null", an empty array gives the empty string; null elements are appended
     * as "null".
     */
    private static String getMessage(Object[] message) {
        if (message == null) {
            return NULL;
        }

        StringBuilder builder = new StringBuilder();
        for (Object m : message) {
            builder.append(m);
            builder.append(' ');
        }

        return builder.toString();
    }

    /**
     * A null message becomes "null"; if getMessage throws, the throwable's string form is used. A
     * null throwable throws NullPointerException here, which is caught, so the result is "null".
     */
    private static String getMessage(Throwable throwable) {
        String message;
        try {
            message = throwable.getMessage();
            if (message == null) {
                message = NULL;
            }
        } catch (Exception exc) {
            message = String.valueOf(throwable);
        }
        return message;
    }
}
