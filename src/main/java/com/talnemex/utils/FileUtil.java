/*
 * Locates external storage directories an app can use and reports the free space on a path.
 * getStorageList starts from the app-specific external files directories that getSystemStorageList
 * returns and derives the app-relative suffix of the primary one. It then adds more vold-mounted
 * volumes from /proc/mounts and mount points from the EXTERNAL_STORAGE and SECONDARY_STORAGE
 * environment variables. checkPath skips volumes already listed by comparing path prefixes, and
 * checkPackageName makes sure added paths end in the package's files directory. Directories are
 * created on demand and kept only if readable and, when requested, writable.
 */
package com.talnemex.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FileUtil {

    /**
     * Swallows any Throwable from close, so cleanup in a finally block cannot replace an earlier
     * exception or result.
     */
    public static void closeSilent(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static long getAvailableBytes(String path) {
        final File currentDir = new File(path);
        // Creates the directory first so StatFs gets an existing path; a StatFs failure on an
        // unusable path is caught below and reported as 0 bytes.
        currentDir.mkdirs();

        try {
            final StatFs stats = new StatFs(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return stats.getAvailableBytes();
            } else {
                // Before API 18 only int block counts are available; the long cast keeps the
                // product from overflowing, e.g. 4,000,000 blocks of 4096 bytes.
                return stats.getAvailableBlocks() * (long) stats.getBlockSize();
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public static List<String> getSystemStorageList(boolean canWrite) {
        final List<String> result = new CopyOnWriteArrayList<>();
        // One directory per storage volume; an entry can be null for a volume that is not
        // available, and addRightDirectoriesToTheList skips those.
        final File[] files = ContextCompat.getExternalFilesDirs(ApplicationBase.getInstance(), null);
        addRightDirectoriesToTheList(canWrite, result, files);

        // When no directory passes the access checks, the primary volume's directory is still
        // returned without checking its permissions, so callers get at least one path.
        if (result.isEmpty() && files.length > 0 && files[0] != null) {
            result.add(files[0].getAbsolutePath());
        }
        return result;
    }

    private static void addRightDirectoriesToTheList(boolean canWrite, List<String> result, File[] files) {
        for (File file : files) {
            // With canWrite the directory must be readable and writable; without it only
            // readability is checked.
            if (file != null && file.canRead() && (!canWrite || file.canWrite())) {
                result.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Returns the part of the first listed path that follows the prefix item, or null when no
     * listed path starts with it. With fullCheck the item is first cut to its first three
     * "/"-separated parts, so "/mnt/media_rw/ABCD" is compared as "/mnt/media_rw" and matches any
     * listed path under that parent.
     */
    private static String checkPath(List<String> list, String item, boolean fullCheck) {
        if (fullCheck) {
            final StringBuilder sb = new StringBuilder();
            final String[] split = item.split("\\/");
            // An item with fewer than three parts, such as "/mnt", is returned unchanged; because
            // the result is non-null, callers treat it as already covered.
            if (split.length < 3) {
                return item;
            }
            for (int i = 0; i < 3 && i < split.length; i++) {
                sb.append(split[i]);
                sb.append('/');
            }
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            item = sb.toString();
        }
        for (String path : list) {
            if (path.startsWith(item)) {
                return path.substring(item.length());
            }
        }
        return null;
    }

    /**
     * Reads all chars from file.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    String fileToString(String file) {
        File file1 = new File(file);
        String contents = "";
        long fileLength = file1.length();
        // Empty files, and lengths too large for a char array, return "" without opening the file.
        if (fileLength < 1 || fileLength > Integer.MAX_VALUE) {
            return "";
        }
        // try-with-resources needs API 19 on Android, hence the target annotation; any read error
        // is swallowed and the method returns "".
        try (FileReader fileReader = new FileReader(file1)) {
            // Sized by the byte length, which for UTF-8 is never less than the number of chars.
            char[] buffer = new char[(int) fileLength];
            int read = fileReader.read(buffer);
            contents = new String(buffer, 0, read);
        } catch (Throwable ignored) {
        }
        return contents;
    }

    private static String checkPackageName(String packagePath) {
        if (null == packagePath) {
            return packagePath;
        }
        String packName = ApplicationBase.getInstance().getPackageName();
        // Appends "<package>/files" when the path lacks the package name, e.g. "/Android/data/"
        // becomes "/Android/data/<package>/files"; a path that already contains it is returned as
        // is.
        if (!packagePath.contains(packName)) {
            if (!packagePath.endsWith("/")) {
                packagePath += "/";
            }
            packagePath += packName + "/files";
        }
        return packagePath;
    }

    public static List<String> getStorageList(boolean canWrite) {
        final List<String> list = getSystemStorageList(canWrite);

        BufferedReader bufferedReader = null;
        try {
            String appPacketName = null;

            File fileExternalStorage = Environment.getExternalStorageDirectory();
            if (null != fileExternalStorage) {
                // Yields the app-relative suffix of the primary volume's directory, e.g.
                // "/Android/data/<package>/files" when the list holds that directory under the
                // external storage root, or null when no listed path lies under the root.
                appPacketName = checkPath(list, fileExternalStorage.getAbsolutePath(), false);
            }

            if (appPacketName == null) {
                // Fallback suffix, used when the primary volume is missing or not in the list.
                appPacketName = checkPackageName("/Android/data/");
            }

            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            for (String line; (line = bufferedReader.readLine()) != null;) {
                final StringTokenizer tokens = new StringTokenizer(line, " ");
                // Each /proc/mounts line starts with the device, the mount point and the
                // filesystem type; a line with fewer tokens throws, which ends the scan through
                // the catch below.
                final String device = tokens.nextToken();
                final String mountPoint = tokens.nextToken();
                final String fileSystem = tokens.nextToken();

                // Skips volumes already represented in the list, as well as virtual and system
                // filesystems.
                if (checkPath(list, mountPoint, true) != null
                        || device.equals("rootfs")
                        || device.equals("tmpfs")
                        || device.equals("dvpts")
                        || device.equals("proc")
                        || device.equals("sysfs")
                        || device.equals("none")
                        || fileSystem.equals("tmpfs")
                        || fileSystem.equals("rootfs")
                        || fileSystem.equals("romfs")
                        || fileSystem.equals("devpts")
                        || fileSystem.equals("sysfs")
                        || fileSystem.equals("proc")
                        || fileSystem.equals("cgroup")
                        || fileSystem.equals("debugfs")) continue;

                // USB or SD
                if (line.contains("/dev/block/vold")) {
                    if (line.contains("/mnt/secure")
                            || line.contains("/mnt/asec")
                            || line.contains("/mnt/obb")
                            || line.contains("/dev/mapper")) {
                        continue;
                    }

                    // Builds the app directory on this volume by appending the suffix and creates
                    // it if needed. It is kept only when readable and, with canWrite, also
                    // writable.
                    final File file = new File(mountPoint + appPacketName);
                    if ((file.exists() || file.mkdirs()) && file.canRead() && (!canWrite || file.canWrite())) {
                        list.add(checkPackageName(file.getAbsolutePath()));
                    }
                }
            }

            String externalStorage = System.getenv("EXTERNAL_STORAGE");
            if (!TextUtils.isEmpty(externalStorage)) {
                // Colon-separated mount points; each one not already covered by a listed volume
                // gets the same suffix and access checks and is added in canonical form.
                for (String mountPoint : externalStorage.split(":")) {
                    if (checkPath(list, mountPoint, true) == null) {
                        final File file = new File(mountPoint + appPacketName);
                        if ((file.exists() || file.mkdirs())
                                && file.isDirectory() && file.canRead() && (!canWrite || file.canWrite())) {
                            list.add(file.getCanonicalPath());
                        }
                    }
                }
            }

            externalStorage = System.getenv("SECONDARY_STORAGE");
            if (!TextUtils.isEmpty(externalStorage)) {
                for (String mountPoint : externalStorage.split(":")) {
                    if (checkPath(list, mountPoint, true) == null) {
                        final File file = new File(mountPoint + appPacketName);
                        if ((file.exists() || file.mkdirs())
                                && file.isDirectory() && file.canRead() && (!canWrite || file.canWrite())) {
                            list.add(file.getCanonicalPath());
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure stops further discovery but keeps the directories found so far.
            throwable.printStackTrace();
        } finally {
            // Closes the /proc/mounts reader on every path, including when it was never opened.
            closeSilent(bufferedReader);
        }

        return list;
    }
}
