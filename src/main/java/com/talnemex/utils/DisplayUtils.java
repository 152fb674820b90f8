/*
 * Reports display size in pixels for a context, choosing the measurement API by SDK level. The
 * plain path reads the default display of the Activity's or system WindowManager. The player
 * variant also checks for Sony BRAVIA and NVIDIA Shield panels before API 25, whose real
 * resolution can exceed what Display reports, and always returns landscape orientation.
 */
package com.talnemex.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {
    private static final String TAG = "DisplayUtils";

    public static Point getDisplaySize(@NonNull Context context) {
        return getDisplaySize(context, null, false);
    }

    public static Point getDisplaySizeForPlayer(@NonNull Context context) {
        return getDisplaySize(context, null, true);
    }

    static Point getDisplaySize(@NonNull Context context, @Nullable WindowManager windowManager, boolean forPlayer) {
        if (windowManager == null) {
            // An Activity's own WindowManager is preferred; any other context uses the system
            // service.
            windowManager = context instanceof Activity ?
                    ((Activity) context).getWindowManager() :
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return getPhysicalDisplaySize(context, windowManager.getDefaultDisplay(), forPlayer);
    }

    private static Point getPhysicalDisplaySize(Context context, Display display, boolean forPlayer) {
        Point displaySize = null;

        if (Build.VERSION.SDK_INT < 25 && display.getDisplayId() == Display.DEFAULT_DISPLAY && forPlayer) {
            // On Sony BRAVIA and NVIDIA Shield devices running builds before API 25 the physical
            // display size may be larger than the one reported by the Display object.
            displaySize = getSonyAndShieldPhysicalDisplaySize(context);
        }

        if (displaySize == null) {
            displaySize = new Point();

            if (Build.VERSION.SDK_INT >= 17) {
                getDisplaySizeV17(display, displaySize);
            } else if (Build.VERSION.SDK_INT >= 16) {
                getDisplaySizeV16(display, displaySize);
            } else {
                getDisplaySizeV9(display, displaySize);
            }
        }
        // Player sizes are forced to landscape, for example 1080x1920 becomes 1920x1080.
        if (forPlayer && displaySize.x < displaySize.y) {
            displaySize.set(displaySize.y, displaySize.x);
        }

        return displaySize;
    }

    @Nullable
    private static Point getSonyAndShieldPhysicalDisplaySize(Context context) {
        // A BRAVIA reporting the 4K panel feature is given a fixed 3840x2160.
        if ("Sony".equals(Build.MANUFACTURER) && Build.MODEL.startsWith("BRAVIA")
                && context.getPackageManager().hasSystemFeature("com.sony.dtv.hardware.panel.qfhd")) {
            return new Point(3840, 2160);
        } else if ("NVIDIA".equals(Build.MANUFACTURER) && Build.MODEL.contains("SHIELD")) {
            String sysDisplaySize = null;

            try {
                // android.os.SystemProperties is reached by reflection; get is static, so the
                // receiver passed to invoke is ignored.
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getMethod("get", String.class);
                sysDisplaySize = (String) get.invoke(systemProperties, "sys.display-size");
            } catch (Exception e) {
                Log.e(TAG, "Failed to read sys.display-size", e);
            }

            if (!TextUtils.isEmpty(sysDisplaySize)) {
                try {
                    // Expects "WIDTHxHEIGHT" such as "3840x2160". Anything else, or a non-positive
                    // part, is logged and leads to null, so the caller falls back to Display.
                    String[] sysDisplaySizeParts = sysDisplaySize.trim().split("x");
                    if (sysDisplaySizeParts.length == 2) {
                        int width = Integer.parseInt(sysDisplaySizeParts[0]);
                        int height = Integer.parseInt(sysDisplaySizeParts[1]);
                        if (width > 0 && height > 0) {
                            return new Point(width, height);
                        }
                    }
                } catch (NumberFormatException e) {
                    // Do nothing.
                }
                Log.e(TAG, "Invalid sys.display-size: " + sysDisplaySize);
            }
        }
        return null;
    }

    @TargetApi(17)
    private static void getDisplaySizeV17(Display display, Point outSize) {
        // getRealSize reports the full panel without subtracting system decorations such as the
        // navigation bar.
        display.getRealSize(outSize);
    }

    @TargetApi(16)
    private static void getDisplaySizeV16(Display display, Point outSize) {
        // getSize can be smaller than the panel because it leaves out areas taken by system
        // decorations.
        display.getSize(outSize);
    }

    private static void getDisplaySizeV9(Display display, Point outSize) {
        // getWidth and getHeight are the only size getters used below API 16.
        outSize.x = display.getWidth();
        outSize.y = display.getHeight();
    }

}
