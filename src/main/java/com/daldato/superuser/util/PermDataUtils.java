/*
 * Loads a gzip-compressed table of per-app permission records from the app's private data file and
 * parses each record into a PermData. The list is sorted and kept behind a weak reference, so
 * repeat lookups skip the file until the garbage collector frees it or invalidateCache drops it.
 * Lookups find a record by package name and signature hash and expose its notification value as
 * the app's permission, with 0 when no record or file is found. The file starts with an int
 * version, and the list is only built and cached when that version is at least 1.
 */
package com.daldato.superuser.util;

import android.content.Context;

import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.common.RootLog;
import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.optimizer.utils.ExceptionLogger;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.GZIPInputStream;

public class PermDataUtils {
    private static final boolean DEBUG = BuildSettings.DEBUG_LOG;

    /**
     * Passed to FileVersionUtils.checkFileVersion together with DAT_FILENAME and FILE_VERSION_KEY;
     * invalidateCache clears the cache when that check returns true.
     */
    private final static int DB_VERSION = 1;
    private final static String DAT_FILENAME = "permdata.dat";
    private final static String FILE_VERSION_KEY = "pm_dat";

    /**
     * One record of the data file; sorting through compareEntries and equality through equals look
     * only at pkgName and sigHash, so perm, notification and force never affect ordering or
     * lookup.
     */
    public static class PermData implements Comparable {
        public String pkgName;
        public byte[] sigHash;
        public long perm;
        public byte notification;
        public byte force;

        @Override
        public int compareTo(Object another) {
            return compareEntries((PermData) another);
        }

        /**
         * Fields come in a fixed order: a UTF package name, exactly 4 hash bytes, a long, then one
         * packed byte whose low 3 bits give notification and bits 4 to 6 give force; for example
         * 0x32 yields notification 2 and force 3. A truncated stream throws from readFully or
         * readByte.
         */
        public static PermData read(ObjectInputStream is) throws IOException {
            PermData result = new PermData();
            result.pkgName = is.readUTF();
            result.sigHash = new byte[4];
            is.readFully(result.sigHash);
            result.perm = is.readLong();
            byte c = is.readByte();
            result.notification = (byte) (c & 0x07);
            result.force = (byte) ((c >>> 4) & 0x07);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof PermData)) {
                return false;
            } else {
                PermData od = (PermData) o;
                // This record's pkgName must be non-null or this throws; records built by read
                // always have one, since readUTF never returns null.
                return pkgName.equals(od.pkgName) && Arrays.equals(sigHash, od.sigHash);
            }
        }

        /**
         * Returns positive when o is null, and -1 when o's name is null even if this name is also
         * null. For equal names the four signed hash bytes are combined with shifts of 12, 8, 4
         * and 0 and subtracted, e.g. {0,0,1,2} against {0,0,1,0} gives 18 - 16 = 2.
         */
        public int compareEntries(PermData o) {
            int c;
            if (o == null) {
                c = 1;
            } else {
                if (o.pkgName == null) {
                    c = -1;
                } else if (pkgName == null) {
                    c = 1;
                } else {
                    c = pkgName.compareTo(o.pkgName);
                }
                if (c == 0) {
                    if (o.sigHash == null) {
                        c = 1;
                    } else if (sigHash == null) {
                        c = -1;
                    } else {
                        c = (sigHash[0] << 12) + (sigHash[1] << 8) + (sigHash[2] << 4)
                                + sigHash[3] - (o.sigHash[0] << 12) - (o.sigHash[1] << 8)
                                - (o.sigHash[2] << 4) - o.sigHash[3];
                    }
                }
            }
            return c;
        }

        @Override
        public String toString() {
            return "PermData [pkgName=" + pkgName + ", sigHash="
                    + MD5Util.byteArrayToHexString(sigHash) + ", perm="
                    + perm + ", notification=" + notification + ", force="
                    + Byte.toString(force) + "]";
        }
    }

    /**
     * Held weakly, so the garbage collector may drop the list at any time and the next load
     * rereads the file.
     */
    private static WeakReference<ArrayList<PermData>> cache;

    /**
     * Reset memory cache when the data file version changed or when forced,
     * so the next access reloads the list from the data file.
     */
    public static void invalidateCache(Context context, boolean inBackground) {
        if (FileVersionUtils.checkFileVersion(context, DAT_FILENAME, FILE_VERSION_KEY,
                DB_VERSION) || inBackground) {
            cache = null;
        }
    }

    public static ArrayList<PermData> getPermDataList(Context context) {
        return loadPermDataList(context, true);
    }

    /**
     * Returns the cached list while it is still reachable, otherwise parses, sorts and caches the
     * file's records. Returns null without caching when the file is missing, the version is below
     * 1 or any exception occurs while reading; a valid file with no records yields an empty list,
     * which is cached. inBackground only decides whether the version check runs first.
     */
    public static ArrayList<PermData> loadPermDataList(Context context, boolean inBackground) {
        ArrayList<PermData> list = cache == null ? null : cache.get();

        if (list != null) {
            return list;
        }

        if (inBackground) {
            invalidateCache(context, false);
        }

        list = new ArrayList<PermData>();
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(new BufferedInputStream(new GZIPInputStream(context
                    .openFileInput(DAT_FILENAME))));
            int dv = is.readInt();
            if (DEBUG) {
                RootLog.d("PermDataUtils", "db version ==== " + dv);
            }
            if (dv >= 1) {
                // No record count is stored, so records are read until the stream reports nothing
                // available.
                while (is.available() > 0) {
                    PermData data = PermData.read(is);
                    list.add(data);
                }
                Collections.sort(list);
                if (DEBUG) {
                    RootLog.d("PermDataUtils", "loading ==== " + list);
                }
                cache = new WeakReference<ArrayList<PermData>>(list);
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
            return null;
        } catch (UnsupportedEncodingException e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
            return null;
        } catch (Exception ex) {
            if (DEBUG) {
                ExceptionLogger.logException(ex);
            }
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (DEBUG) {
                        ExceptionLogger.logException(e);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Builds a probe holding only name and hash and scans the list linearly with equals, returning
     * the first match, or null when nothing matches or the list can't be loaded.
     */
    public static PermData findPermData(Context context, String pkgName, byte[] sigHash) {
        PermData pd = new PermData();
        pd.pkgName = pkgName;
        pd.sigHash = sigHash;

        ArrayList<PermData> list = getPermDataList(context);

        if (list != null) {
            for (PermData e : list) {
                if (e.equals(pd)) {
                    if (DEBUG) {
                        RootLog.d("PermDataUtils", "checking ==== " + e);
                    }
                    return e;
                }
            }
        }
        return null;
    }

    // Will not interpret forced permission
    private static int getPermission(Context context, String pkgName, byte[] sigHash) {
        PermData pd = findPermData(context, pkgName, sigHash);
        // The notification value is 0 to 7 when it comes from read; a missing record also gives 0.
        return pd == null ? 0 : pd.notification;
    }

    public static int getPermission(Context context, AppInfo app) {
        return getPermission(context, app.pkgName, app.getSigHash());
    }
}
