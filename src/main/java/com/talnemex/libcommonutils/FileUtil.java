/*
 * Static helpers for closing streams quietly, measuring free and total space under a path, reading
 * a small text file, and building a list of storage directory paths for the app. getStorageList
 * starts from getSystemStorageList, whose app-specific external directories seed the result, then
 * adds roots found in /proc/mounts and in the EXTERNAL_STORAGE and SECONDARY_STORAGE environment
 * variables. checkPath is the shared duplicate test: a candidate is skipped when an entry already
 * in the result starts with its first directories. The same routine yields the app-specific suffix
 * that is appended to each new root. A failure during the scan keeps the list built so far.
 */
package com.talnemex.libcommonutils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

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
     * Null is a no-op and any Throwable from close is swallowed, so this can sit in a finally
     * block without replacing an earlier exception.
     */
    public static void closeSilent(final Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (final Throwable e) {
        }
    }

    /**
     * Creates the directory chain first so StatFs is given an existing path; a path that StatFs
     * rejects with IllegalArgumentException yields 0. Before API 18 the block count is multiplied
     * by the block size after a long cast, so the product of two ints cannot overflow.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableBytes(String path) {
        //noinspection ResultOfMethodCallIgnored
        new File(path).mkdirs();

        try {
            StatFs stat = new StatFs(path);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getAvailableBytes()
                    : stat.getAvailableBlocks() * (long) stat.getBlockSize();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Works the same way as getAvailableBytes, but reports the volume's total size, and also
     * returns 0 on IllegalArgumentException.
     */
    @SuppressWarnings("deprecation")
    public static long getTotalBytes(String path) {
        //noinspection ResultOfMethodCallIgnored
        new File(path).mkdirs();

        try {
            StatFs stat = new StatFs(path);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getTotalBytes()
                    : stat.getBlockCount() * (long) stat.getBlockSize();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the app-specific external files directories that pass the access check, in the order
     * ContextCompat reports them. The list is a CopyOnWriteArrayList, so iterating it while it is
     * appended to does not throw.
     */
    public static List<String> getSystemStorageList(boolean requiredWritable){
        final List<String> storageList = new CopyOnWriteArrayList<>();
        File[] mSdCardRoots = ContextCompat.getExternalFilesDirs(ApplicationBase.getInstance(), null);
        addRightDirectoriesToTheList(requiredWritable, storageList, mSdCardRoots);

        // If no directory passed the check, the first root is added anyway when it is non-null,
        // with no read or write test.
        if (storageList.isEmpty() && (mSdCardRoots.length > 0)) {
            //try to add default (internal) storage
            if (mSdCardRoots.length > 0 && mSdCardRoots[0] != null) {
                storageList.add(mSdCardRoots[0].getAbsolutePath());
            }
        }

        return storageList;
    }

    /**
     * Null array entries are skipped, but the array itself must not be null.
     */
    private static void addRightDirectoriesToTheList(boolean requiredWritable, List<String> storageList, File[] mountPoint) {
        for (File directory : mountPoint) {
            // With requiredWritable true the directory must be readable and writable; with false only
            // readability is checked.
            if (directory != null && directory.canRead() && (!requiredWritable || directory.canWrite())) {
                storageList.add(directory.getAbsolutePath());
            }
        }
    }

    /**
     * Returns the remainder of the first storage entry that starts with path, or null when no
     * entry does. With justFirstTwoDirectories, the path is cut to its first three split segments,
     * which for an absolute path are the leading empty segment plus two directories. For example,
     * '/storage/emulated/0/Android' splits into '', 'storage', 'emulated', '0' and 'Android', and
     * becomes '/storage/emulated'. A non-null result then means that area is already listed.
     */
    private static String checkPath(List<String> systemStorageList, String path, boolean justFirstTwoDirectories){
        if (justFirstTwoDirectories) {
            StringBuilder truncatedPathBuilder = new StringBuilder();
            String[] segments = path.split("/");

            // Fewer than three segments means at most one directory, as with '/mnt' (two segments)
            // or '/' (none, because split drops trailing empty strings). Such a path is used
            // whole, and '/' matches every entry.
            if (segments.length < 3) {
                return path;
            }

            for (int i = 0; i < 3 && i < segments.length; i++) {
                truncatedPathBuilder.append(segments[i]).append('/');
            }

            // Drops the '/' appended after the last kept segment.
            if (truncatedPathBuilder.length() > 0) {
                truncatedPathBuilder.setLength(truncatedPathBuilder.length() - 1);
            }

            path = truncatedPathBuilder.toString();
        }

        // Example without truncation: path '/storage/emulated/0' checked against the entry
        // '/storage/emulated/0/Android/data/p/files' returns '/Android/data/p/files'.
        for (String systemMountPoint : systemStorageList) {
            if (systemMountPoint.startsWith(path)) {
                return systemMountPoint.substring(path.length());
            }
        }
        return null;
    }

    /**
     * Reads the whole file into a String sized by the file length. An empty or missing file, a
     * length above Integer.MAX_VALUE, or any read error gives an empty string. The result holds
     * only the chars that the single read call reported.
     */
    @TargetApi(19)
    @SuppressWarnings("ConstantConditions")
    String fileToString(final String path) {
        final File f = new File(path);
        final long fileSize = f.length();
        if (fileSize < 1 || fileSize > Integer.MAX_VALUE)
            return "";
        try {
            try (FileReader in = new FileReader(f)) {
                final char[] contents = new char[(int)fileSize];
                final int charsRead = in.read(contents);
                return new String(contents, 0, charsRead);
            }
        } catch (final Throwable e) {
            return "";
        }
    }

    /**
     * Appends '<package>/files', adding a '/' first if needed, when the path does not already
     * contain the app's package name; null is returned as is. For example, '/Android/data/'
     * becomes '/Android/data/<package>/files'.
     */
    private static String checkPackageName(String path){
        if (path == null){
            return path;
        }
        String packageName = ApplicationBase.getInstance().getPackageName();
        if (!path.contains(packageName)){
            if (!path.endsWith("/")){
                path += "/";
            }
            path += packageName + "/" + "files";
        }
        return path;
    }

    /**
     * The system list is built first so that every later candidate can be checked against it with
     * checkPath. Entries added during the scan also block later candidates that share their first
     * two directories.
     */
    public static List<String> getStorageList(boolean requiredWritable) {
        final List<String> result = FileUtil.getSystemStorageList(requiredWritable);
        // scan for SD-cards mounted to directory not presented in
        // System.getenv variables (for example - when an external storage device is mounted under /mnt)
        BufferedReader br = null;
        String mount;
        try {
            String truncatedPath;
            File path;
            // The part that follows the primary storage path in an already listed entry becomes
            // the suffix appended to every new root, so new roots point at the same app-specific
            // subdirectory. When no entry matches, the default app data path is used instead.
            File primaryExternalStorage = Environment.getExternalStorageDirectory();
            if (primaryExternalStorage != null) {
                truncatedPath = FileUtil.checkPath(result, primaryExternalStorage.getAbsolutePath(), false);
            } else {
                truncatedPath = null;
            }
            if (truncatedPath == null) {
                //TODO load package name by reflection?
                truncatedPath = FileUtil.checkPackageName("/Android/data/");
            }

            // Each /proc/mounts line is split on spaces into device, mount point and filesystem
            // type. A line with fewer tokens throws, and the outer catch then ends the whole scan.
            br = new BufferedReader(new FileReader("/proc/mounts"));
            while ((mount = br.readLine()) != null) {
                final StringTokenizer st = new StringTokenizer(mount, " ");
                final String device = st.nextToken();
                String mPath = st.nextToken();
                final String sFileSystem = st.nextToken();

                // Mount points whose first two directories are already covered are skipped before
                // any other test.
                String truncatedMountPoint = FileUtil.checkPath(result, mPath, true);
                if (truncatedMountPoint != null) {
                    continue;
                }

                // Pseudo and in-memory filesystems are excluded, whether they are recognised by
                // device name or by filesystem type.
                if (device.equals("rootfs")
                        || device.equals("tmpfs")
                        || device.equals("dvpts")
                        || device.equals("proc")
                        || device.equals("sysfs") || device.equals("none")
                        || sFileSystem.equals("tmpfs")
                        || sFileSystem.equals("rootfs")
                        || sFileSystem.equals("romfs")
                        || sFileSystem.equals("devpts")
                        || sFileSystem.equals("sysfs")
                        || sFileSystem.equals("proc")
                        || sFileSystem.equals("cgroup")
                        || sFileSystem.equals("debugfs")) {
                    continue;
                }
                // only vold-managed block devices, excluding secure/asec/obb/mapper mounts
                if (mount.contains("/dev/block/vold")
                        && !mount.contains("/mnt/secure")
                        && !mount.contains("/mnt/asec")
                        && !mount.contains("/mnt/obb")
                        && !mount.contains("/dev/mapper")) {
                    // The suffix is appended to the mount point, and the directory is created if
                    // it is missing. It is added only when it is readable, and also writable when
                    // requiredWritable is set, with the package path appended if it is absent.
                    path = new File(mPath + truncatedPath);
                    if ((path.exists() || path.mkdirs()) && path.canRead() && (!requiredWritable || path.canWrite())) {
                        mPath = FileUtil.checkPackageName(path.getAbsolutePath());
                        result.add(mPath);
                    }
                }
            }
            // scan for mount points physical memory card formatted as one of
            // the partitions
            final String externalStorage = System.getenv("EXTERNAL_STORAGE");
            // EXTERNAL_STORAGE may list several paths separated by ':'. Each path not already
            // covered gets the suffix, is created if missing, and is added by its canonical path
            // when it is a readable directory (and writable, if required).
            if (!TextUtils.isEmpty(externalStorage)) {
                final String paths[] = externalStorage.split(":");
                for (String s : paths) {
                    String checkedPath = FileUtil.checkPath(result, s, true);
                    if (checkedPath == null) {
                        path = new File(s + truncatedPath);
                        if (path.exists() || path.mkdirs()){
                            if (path.isDirectory() && path.canRead() && (!requiredWritable || path.canWrite())){
                                result.add(path.getCanonicalPath());
                            }
                        }
                    }
                }
            }

            // scan for mount points of micro-SD cards
            final String secondaryStorage = System.getenv("SECONDARY_STORAGE");
            // SECONDARY_STORAGE is handled the same way as EXTERNAL_STORAGE.
            if (!TextUtils.isEmpty(secondaryStorage)) {
                final String paths[] = secondaryStorage.split(":");
                for (String s : paths) {
                    String checkedPath = FileUtil.checkPath(result, s, true);
                    if (checkedPath == null) {
                        path = new File(s + truncatedPath);
                        if (path.exists() || path.mkdirs()){
                            if (path.isDirectory() && path.canRead() && (!requiredWritable || path.canWrite())){
                                result.add(path.getCanonicalPath());
                            }
                        }
                    }
                }
            }

        } catch (final Throwable t) {
            // Any failure, including an IOException from getCanonicalPath or an unreadable
            // /proc/mounts, stops the scan but keeps the paths already collected.
            t.printStackTrace();
        } finally {
            // Runs on every exit path, and closeSilent accepts br while it is still null.
            FileUtil.closeSilent(br);
        }

        return result;
    }
}
