/*
 * Works out a display size in pixels in three forms: a plain screen size, a landscape size for the
 * player, or a maximum surface size. All three public entries pass through getDisplaySize, which
 * finds a WindowManager and hands its default display to getPhysicalDisplaySize. That method may
 * first try a vendor-specific lookup, and otherwise queries the Display by API level. It then
 * swaps the axes for the player and may replace the result with a fixed 4096x2160 point.
 */
package com.talnemex.libdeviceutils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnemex.baselib.app.ApplicationBase;

import java.lang.reflect.Method;

public class DisplayUtils {

    private static final int MAX_HD_WIDTH = 1920;
    /**
     * The same instance is returned for every 4K result, so callers must not modify it.
     */
    private final static Point RESOLUTION_4K = new Point(4096, 2160);

    private static final String TAG = "DisplayUtils";

    public static Point getDisplaySize(@NonNull Context ctx) {
        return getDisplaySize(ctx, null, false, false);
    }

    public static Point getDisplaySizeForPlayer(@NonNull Context ctx) {
        return getDisplaySize(ctx, null, false, true);
    }

    public static Point getMaxSurfaceSize(@NonNull Context ctx) {
        return getDisplaySize(ctx, null, true, true);
    }

    /**
     * A null wm is taken from the context: an Activity supplies its own window manager, and any
     * other context supplies the WINDOW_SERVICE system service. uncappedTo720 turns on the
     * mode-based query, the vendor lookup and the 4K mapping.
     */
    static Point getDisplaySize(@NonNull Context ctx, @Nullable WindowManager wm, boolean uncappedTo720, boolean forPlayer) {
        if (null == wm) {
            if (ctx instanceof Activity) {
                wm = ((Activity) ctx).getWindowManager();
            } else {
                wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            }
        }
        return getPhysicalDisplaySize(ctx, wm.getDefaultDisplay(), uncappedTo720, forPlayer);
    }

    /**
     * Example with uncappedTo720 true: a 2560x1440 reading exceeds MAX_HD_WIDTH and yields
     * RESOLUTION_4K, while 1920x1080 is returned as read unless the is_leanback resource is true.
     */
    private static Point getPhysicalDisplaySize(Context ctx, Display display, boolean uncappedTo720, boolean forPlayer) {
        Point size = null;
        // The vendor lookup runs only below API 25, only for the default display and only when
        // uncapped; a null result falls through to the generic queries.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && display.getDisplayId() == Display.DEFAULT_DISPLAY && uncappedTo720) {
            size = getSonyAndShieldPhysicalDisplaySize(ctx);
        }
        if (size == null) {
            size = new Point();
            // Without uncappedTo720, API 17 and later use getRealSize even where the mode query
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && uncappedTo720) {
                getDisplaySizeV23(display, size);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getDisplaySizeV17(display, size);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getDisplaySizeV16(display, size);
            } else {
                getDisplaySizeV9(display, size);
            }
        }
        // the player always works in landscape orientation
        if (forPlayer && size.x < size.y) {
            // Example: 1080x2340 becomes 2340x1080.
            size.set(size.y, size.x);
        }
        // leanback devices and panels wider than full HD get the 4K surface size
        return uncappedTo720 && (ApplicationBase.getInstance().getResources().getBoolean(R.bool.is_leanback)
                || size.x > MAX_HD_WIDTH) ? RESOLUTION_4K : size;
    }

    @Nullable
    private static Point getSonyAndShieldPhysicalDisplaySize(Context ctx) {
        // A match on manufacturer, model prefix and a panel system feature returns the 4K point
        // outright; a second manufacturer and model match reads the size from a system property
        // instead.
        if ("Sony".equals(Build.MANUFACTURER) && Build.MODEL.startsWith("BRAVIA") && ctx.getPackageManager().hasSystemFeature("com.sony.dtv.hardware.panel.qfhd")) {
            return RESOLUTION_4K;
        } else if ("NVIDIA".equals(Build.MANUFACTURER) && Build.MODEL.contains("SHIELD")) {
            String displaySize = null;
            try {
                // The system property class is reached through reflection; any failure is logged
                // and leaves displaySize null, which skips parsing.
                final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                //noinspection JavaReflectionMemberAccess
                final Method get = systemProperties.getMethod("get", new Class[]{String.class});
                displaySize = (String) get.invoke(systemProperties, new Object[]{"sys.display-size"});
            } catch (Exception e) {
                Log.e(TAG, "Failed to read sys.display-size", e);
            }
            if (!TextUtils.isEmpty(displaySize)) {
                try {
                    // Expects WIDTHxHEIGHT: "3840x2160" gives Point(3840, 2160), which the caller
                    // still maps to RESOLUTION_4K because 3840 exceeds 1920. Any other number of
                    // parts, a non-number or a non-positive size reaches the log line, and the
                    // method returns null.
                    final String[] dim = displaySize.trim().split("x");
                    if (dim.length == 2) {
                        final int width = Integer.parseInt(dim[0]);
                        final int height = Integer.parseInt(dim[1]);
                        if (width > 0 && height > 0) {
                            return new Point(width, height);
                        }
                    }
                } catch (NumberFormatException ignored) {

                }
                Log.e(TAG, "Invalid sys.display-size: " + displaySize);
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void getDisplaySizeV23(Display display, Point size) {
        final Display.Mode[] modes = display.getSupportedModes();
        // Only the first supported mode is used; with no modes the point stays 0x0.
        if (modes.length > 0) {
            final Display.Mode mode = modes[0];
            size.x = mode.getPhysicalWidth();
            size.y = mode.getPhysicalHeight();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void getDisplaySizeV17(Display display, Point size) {
        display.getRealSize(size);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void getDisplaySizeV16(Display display, Point size) {
        display.getSize(size);
    }

    private static void getDisplaySizeV9(Display display, Point size) {
        //noinspection deprecation
        size.x = display.getWidth();
        //noinspection deprecation
        size.y = display.getHeight();
    }
}
