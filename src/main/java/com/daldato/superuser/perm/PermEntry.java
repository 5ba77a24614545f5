/*
 * Models one row of the root authorization table: a uid, one or more colon-joined package names,
 * flags, and a long bitmap holding a 2-bit level (0-3) per permission at even offsets 0-34, where
 * offset 0 is the root permission. Entries are built from a database Cursor or a Parcel and are
 * written back through toContentValues and writeToParcel. update merges a PackageInfo into the
 * entry. It takes the forced level from the auth cache, stored defaults, and one bit slot for each
 * granted requested permission. getAppInfo resolves the app by package name and then by uid, and
 * holds the result behind a weak reference that a change of first package clears.
 */
package com.daldato.superuser.perm;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.superroot.SuApplication;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.superuser.appmanager.AppManager;
import com.daldato.superuser.util.AuthPermCache;
import com.daldato.superuser.util.BuildSettings;
import com.daldato.superuser.util.PermDataUtils;
import com.daldato.superuser.util.SuConstants;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;

/**
 * Root 授权表结构记录 构建一个对应已经安装应用的"授权项".
 * 授权项中，仅权限记录是可以修改的，而附带的应用痕迹多数是通过uid和应用列表关联，
 * 可能被其他动作改变的.
 *
 * @see com.daldato.superuser.perm.PermStore
 */
public class PermEntry implements Parcelable, Cloneable {

    /**
     * Gates the logging of the exception that update catches while reading
     * requestedPermissionsFlags.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;

    /**
     * Offsets of the 16 non-root slots, in this order rather than in numeric order. Each is even
     * and within 2-34, so isValidPermSlot accepts it; offset 30 is not listed.
     */
    public static final int[] PERM_BIT_POSITIONS = new int[] {
            2, 4, 6, 16, 8, 10, 12, 14, 18, 20, 22, 24, 26, 28, 34, 32
    };

    /** 6 PHONE, 14 LOCATION, 16 IMEI */
    private static final int[] SPECIAL_IDS = new int[] {
            6, 14, 16
    };

    /** 强制授权等级 */
    public byte force;

    /** 该应用的权限是否锁定 */
    public boolean locked;
    /** uid指定的app中是否有读取过隐私 */
    public boolean read;
    /** 该应用是否有用户动作(允许、禁止或者锁定) */
    public boolean userChanged;
    /** 是否需要通知, 默认为true */
    public boolean notification;
    /** 是否需要开机启动, 默认为false */
    public boolean autostart;
    /** 权限授权表的ID */
    public int id;
    /** 一个uid可能对应供应多个应用包名 */
    public int uid;
    /** 最近一次调用的时间 */
    public long date;

    /**
     * 各项权限位表, 每项占2位<DL>
     * <DT>0-1</DT><DD>Root 权限</DD>
     * <DT>2-3</DT><DD>拨打电话权限</DD>
     * <DT>4-5</DT><DD>发送短信权限</DD>
     * <DT>6-7</DT><DD>电话权限</DD>
     * <DT>8-9</DT><DD>通讯录权限</DD>
     * <DT>10-11</DT><DD>通话记录权限</DD>
     * <DT>12-13</DT><DD>短信权限</DD>
     * <DT>14-15</DT><DD>定位权限</DD>
     * <DT>16-17</DT><DD>Imei权限</DD>
     * <DT>18-19</DT><DD>蓝牙权限</DD>
     * <DT>20-21</DT><DD>网络权限</DD>
     * <DT>22-23</DT><DD>WIFI权限</DD>
     * <DT>26-27</DT><DD>读取电话状态权限</DD>
     * <DT>28-29</DT><DD>处理拨出电话权限</DD>
     * <DT>32-33</DT><DD>相机权限</DD>
     * <DT>34-35</DT><DD>录音权限</DD>
     * </DL>
     */
    private long permBits;

    /**
     * Colon-joined package list, the form stored in the database and the parcel. pkgNames is its
     * sorted split, and setPkgNames keeps the two in step.
     */
    private String pkgName;

    /**
     * Weak cache of the resolved AppInfo. setPkgNames drops it when the first package name
     * changes, and getAppInfo refills it.
     */
    private WeakReference<AppInfo> cachedAppInfo;

    /**
     * Built lazily from pkgName by getPkgNames. It must stay sorted, because containsPkg and
     * removePkg binary-search it.
     */
    private String[] pkgNames;

    /**
     * The root slot starts at level 1 and every other slot at 0. Level 1 is the root value that
     * levelOf(..., false) lets through to each slot's own level.
     */
    public PermEntry() {
        read = false;
        userChanged = false;
        notification = true;
        autostart = false;
        permBits = 0x01; // 默认为需要提示
        force = 0;
        locked = false;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so the two must change
     * together. pkgNames is rebuilt lazily from pkgName.
     */
    public PermEntry(Parcel parcel) {
        read = false;
        userChanged = false;
        notification = true;
        autostart = false;
        permBits = 0x01; // 默认为需要提示
        force = 0;
        locked = false;

        id = parcel.readInt();
        uid = parcel.readInt();
        pkgName = parcel.readString();
        notification = parcel.readInt() == 1;
        autostart = parcel.readInt() == 1;
        date = parcel.readLong();
        permBits = parcel.readLong();
        read = parcel.readInt() == 1;
        force = parcel.readByte();
        userChanged = parcel.readInt() == 1;
    }

    /**
     * 从 Cursor 创建PermEntry 对象
     *
     * @return 注意pkgName可能有冒号
     */
    public static PermEntry fromCursor(Cursor c) {
        // cursor must contain all columns
        PermEntry entry = new PermEntry();
        // Columns are read by position (0 id, 1 package, 2 uid, 3 perm, 4 notification, 5 date, 6
        // read, 7 autostart), so the query must select them in that order. force, userChanged and
        // locked keep the constructor defaults.
        entry.id = c.getInt(0);
        entry.pkgName = c.getString(1);
        entry.uid = c.getInt(2);
        entry.date = c.getLong(5);
        entry.notification = c.getInt(4) == 1;
        entry.autostart = c.getInt(7) == 1;
        entry.permBits = c.getLong(3);
        entry.read = c.getInt(6) == 1;
        return entry;
    }

    /**
     * 转换成DB可写入的值
     * 注意id字段不可作为构建增量的依据，具体参考<CODE>PermStore.insert()</CODE>
     */
    public ContentValues toContentValues() {
        // The column names are the ones fromCursor reads by position. id, force, userChanged and
        // locked are not written.
        ContentValues cv = new ContentValues();
        cv.put("package", pkgName);
        cv.put("uid", uid);
        cv.put("date", date);
        cv.put("notification", notification ? 1 : 0);
        cv.put("autostart", autostart ? 1 : 0);
        cv.put("perm", permBits);
        cv.put("read", read ? 1 : 0);

        return cv;
    }

    private static boolean isValidPermSlot(int offset) {
        // Accepts only even offsets from 0 to 34; for example, 3 and 36 both fail.
        return offset >= 0 && offset <= 34 && (offset & 0x01) == 0;
    }

    private boolean isValidPermLevel(int level) {
        // Levels 0-3 are the values a 2-bit slot can hold.
        return level > -1 && level <= 3;
    }

    /**
     * 统计权限项数量: Root权限为1且level为2或3时统计等级等于level的项，
     * 否则(Root权限与level不冲突时)统计已设置的项
     */
    public int countGranted(int level) {
        // Example: with root 1, slot 2 = 3 and slot 4 = 2, countGranted(3) is 1 and
        // countGranted(1) is 2 (any non-zero slot). With root 3, countGranted(2) is 0, because the
        // root level conflicts with the requested level.
        int count = 0;
        // decode the default root perm
        int rootPerm = (int) (permBits & 0x03);
        if ((level == 3 || level == 2) && rootPerm == 0x01) {
            // The loop walks every even offset 2-34, which is 17 slots including 30, so it covers
            // more than PERM_BIT_POSITIONS.
            for (int i = 2; i <= 34; i += 2) {
                int p = (int) ((permBits & (0x03L << i)) >>> i);
                if (p == level) {
                    count++;
                }
            }
        } else if (!((level == 3 && rootPerm == 2) || (level == 2 && rootPerm == 3))) {
            for (int i = 2; i <= 34; i += 2) {
                long mask = (0x03L << i);
                if ((permBits & mask) != 0x00) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * 获取具体的权限位图, 请结合使用 <CODE>PermEntry.PERM_BIT_POSITIONS</CODE>
     *
     * @return the perm
     */
    public long getPerm() {
        return permBits;
    }

    /**
     * With min set to true, this returns the raw slot level with no root override.
     */
    public int getPermLevel(int offset) {
        return getPermLevel(offset, true);
    }

    /**
     * @param offset
     *            权限位偏移量(0-34).
     * @param min
     *            为false时，非Root项在Root权限不为1时取Root权限的等级
     * @return 目标项当前的权限等级(0-3), 非法参数则为-1
     */
    public int getPermLevel(int offset, boolean min) {
        return levelOf(permBits, offset, min);
    }

    /**
     * Unlike the three-argument form, a negative map returns 0 before any offset check, so
     * levelOf(-1, 99) is 0, not -1. update relies on this: its defaultPerm of -1 reads as "unset"
     * in every slot.
     */
    public static int levelOf(long perm, int offset) {
        if (perm < 0) {
            return 0;
        } else if (isValidPermSlot(offset)) {
            // The value is masked and then shifted right unsigned; for example, perm 0b1100 at
            // offset 2 gives 3.
            return (int) ((perm & (0x03L << offset)) >>> offset);
        } else {
            return -1;
        }
    }

    /**
     * 获取指定 Bit 位的授权等级
     *
     * @param perm
     *            Long bitmap
     * @param offset
     *            位偏移(0-34, 2-bit 对齐)
     * @param min
     *            为false时，非Root项在Root权限不为1时取Root权限的等级
     * @return 权限等级, 非法参数则为-1
     */
    public static int levelOf(long perm, int offset, boolean min) {
        int rst = -1;
        if (isValidPermSlot(offset)) {
            rst = (int) ((perm & (0x03L << offset)) >>> offset);

            // Root权限不为1时以Root权限为准
            if (!min && offset != 0) {
                int rootPerm = (int) (0x03 & perm);
                if (rootPerm != 1) {
                    rst = rootPerm;
                }
            }
        }
        return rst;
    }

    /**
     * 设置权限等级(0-3)
     *
     * @param offset
     *            权限位偏移量(0-34)
     * @param level
     *            权限等级
     * @return true 表示实际有修改
     */
    public boolean setPermLevel(int offset, int level) {
        boolean rst = false;
        // getPermLevel returns -1 for an invalid offset, which rejects the call. Writing the same
        // level again is also reported as no change.
        int p = getPermLevel(offset);
        if (p != -1 && p != level && isValidPermLevel(level)) {
            // All bits are set except the two at offset, so the AND below clears the target slot
            // before the new level is ORed in.
            long mask = -1L ^ (0x03L << offset);
            // A long shift is required here: an int shift by 32 or 34 wraps to a shift of 0 or 2,
            // so the level would land in the root slot or in slot 2.
            if (offset >= 30) { //BEWARE overflow for level 3
                permBits = (mask & permBits) | (((long) level) << offset);
            } else {
                permBits = (mask & permBits) | (level << offset);
            }
            rst = true;
        }
        return rst;
    }

    public String[] getPkgNames() {
        // Built once and then reused. Sorting lets binary search work; for example, "b:a" becomes
        // ["a", "b"].
        if (pkgNames == null) {
            if (pkgName != null) {
                final String[] names = pkgName.split(":");
                Arrays.sort(names);
                pkgNames = names;
            } else {
                pkgNames = new String[0];
            }
        }
        return pkgNames;
    }

    public String getPkgName() {
        // This is the first name after sorting, so for a stored "b:a" it is "a", not the first
        // name written.
        return getPkgNames().length > 0 ? getPkgNames()[0] : null;
    }

    /**
     * @return true 表示包含此包名
     */
    public boolean containsPkg(String pkgName) {
        // Depends on getPkgNames being sorted; a negative binarySearch result means the name is
        // absent.
        final int index = Arrays.binarySearch(getPkgNames(), pkgName);
        return index >= 0;
    }


    /**
     * 合并增加一个包名
     *
     * @return true 表示合并成功，false表示目标名称为null或者已存在.
     * @see #containsPkg(String)
     */
    public synchronized boolean addPkg(String pkgName) {
        if (pkgName == null) {
            return false;
        }
        // containsPkg also fills pkgNames lazily, and the array copy below reads that field
        // directly.
        if (containsPkg(pkgName)) {
            return false;
        }
        // The array grows by one, the new name is appended, and the array is re-sorted to keep
        // binary search valid.
        String[] names = new String[this.pkgNames.length + 1];
        System.arraycopy(this.pkgNames, 0, names, 0, this.pkgNames.length);
        names[names.length - 1] = pkgName;
        Arrays.sort(names);
        setPkgNames(names);
        return true;
    }

    private void setPkgNames(String[] pkgNames) {
        // The first name is captured before the swap so the cache can be kept when it does not
        // change.
        String oldPkg = getPkgName();
        this.pkgNames = pkgNames;
        this.pkgName = TextUtils.join(":", pkgNames);
        // Example: adding "c" to "a:b" keeps the cached AppInfo, while adding "0" makes "0" first
        // and clears the cache.
        if (oldPkg == null || !oldPkg.equals(getPkgName())) {
            cachedAppInfo = null;
        }
    }

    /**
     * 合并删除一个包名.
     *
     * @param pkgName 目标名称
     * @return 如果不存在此包名，或者非法，则返回false
     * @see #containsPkg(String)
     */
    public synchronized boolean removePkg(String pkgName) {
        String[] names = getPkgNames();
        int index = Arrays.binarySearch(names, pkgName);
        if (index >= 0) {
            // Example: removing "b" from [a, b, c] at index 1 copies "a" and then shifts "c" down
            // to position 1.
            String[] newNames = new String[names.length - 1];
            if (index > 0) {
                System.arraycopy(names, 0, newNames, 0, index);
            }
            if (index < names.length - 1) {
                System.arraycopy(names, index + 1, newNames, index, newNames.length - index);
            }
            setPkgNames(newNames);
            return true;
        }
        return false;
    }


    /**
     * Sorts recent unread entries first, newest first, and all others by app label using the
     * Chinese-locale Collator.
     */
    public static class RecentFirstComparator implements Comparator {

        Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareRecent((PermEntry) lhs, (PermEntry) rhs);
        }

        public int compareRecent(final PermEntry left, final PermEntry right) {
            if (right == null) {
                return 1;
            }
            if (left == null) {
                return -1;
            }
            // "Recent" means a date within the last 24 hours that is not yet marked read. The
            // cutoff is recomputed on each comparison.
            long day_ago = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
            boolean recentLeft = left.date > day_ago && !left.read;
            boolean recentRight = right.date > day_ago && !right.read;
            if (recentLeft && !recentRight) {
                return -1;
            }
            if (!recentLeft && recentRight) {
                return 1;
            }
            if (recentLeft && recentRight) {
                return left.date > right.date ? -1 : (left.date < right.date ? 1 : 0);
            }

            AppInfo left_app = left.getAppInfo();
            AppInfo right_app = right.getAppInfo();
            // An entry whose AppInfo cannot be resolved sorts ahead of one that resolves.
            if (right_app == null) {
                return 1;
            }
            if (left_app == null) {
                return -1;
            }
            String left_label = left_app.getLabel();
            String right_label = right_app.getLabel();
            return collator.compare(left_label, right_label);
        }

    }


    /**
     * Orders entries by app label only, using the same null and missing-AppInfo handling as the
     * recent comparator.
     */
    public static class LabelComparator implements Comparator {

        Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareLabel((PermEntry) lhs, (PermEntry) rhs);
        }

        public int compareLabel(final PermEntry left, final PermEntry right) {
            if (right == null) {
                return 1;
            }
            if (left == null) {
                return -1;
            }

            AppInfo left_app = left.getAppInfo();
            AppInfo right_app = right.getAppInfo();
            if (right_app == null) {
                return 1;
            }
            if (left_app == null) {
                return -1;
            }
            String left_label = left_app.getLabel();
            String right_label = right_app.getLabel();
            return collator.compare(left_label, right_label);
        }

    }

    /**
     * 获取可用的 AppInfo 信息对象, 先按包名查找, 再按uid在应用列表中查找
     *
     * @return 可能会返回null
     */
    public AppInfo getAppInfo() {
        AppInfo app = null;
        // The cached object is reused only while its weak referent is still alive.
        if (cachedAppInfo != null) {
            app = cachedAppInfo.get();
            if (app != null) {
                return app;
            }
        }

        if (getPkgName() != null) {
            app = AppManager.getAppInfo(getPkgName());
            if (app.isValid()) {
                cachedAppInfo = new WeakReference<AppInfo>(app);
            }
        }
        // The uid scan runs when the package-name lookup gave no valid app. It caches the
        // first app with a matching uid. With no match, the non-valid lookup result is returned,
        // or null if there is no package name.
        if (app == null || !app.isValid()) {
            Collection<AppInfo> infos = AppManager.getAllApps();
            for (AppInfo ai : infos) {
                if (ai.uid == uid) {
                    app = ai;
                    cachedAppInfo = new WeakReference<AppInfo>(app);
                    break;
                }
            }
        }
        return app;
    }

    /**
     * 辅助方法，在当前权限等级未定的情况下，先继承指定权限位中的等级，否则赋予指定的默认值
     *
     * @return true 表示使用了默认值
     */
    private boolean setIfUnset(long perm_bits, int pos, byte fallback) {
        // Only an unset slot (0) is touched. Example: if defaultPerm has slot 4 = 2, the slot
        // inherits 2 and this returns false; if defaultPerm is -1, the slot gets the fallback and
        // this returns true. update counts only the fallback case as a change.
        boolean modified = false;
        int p = getPermLevel(pos);
        if (p == 0) {
            p = levelOf(perm_bits, pos);
            if (p == 0) {
                setPermLevel(pos, fallback);
                modified = true;
            } else {
                setPermLevel(pos, p);
            }
        }
        return modified;
    }

    /**
     * 用指定的应用信息更新权限表，有变更时缓存该应用信息
     */
    @SuppressLint("NewApi")
    public boolean attachAppInfo(AppInfo info) {
        // The entry is cached only when the update changed something.
        boolean modified = update(info.getPackageInfo(true), info.uid, info.getSignatureHash(), info.getAuthDate());
        if (modified) {
            cachedAppInfo = new WeakReference<AppInfo>(info);
        }
        return modified;
    }

    /**
     * 使用指定的应用信息更新权限表
     *
     * @param pi
     *            标准的app应用信息对象，可能会变更请求权限列表
     * @param authDate
     *            最近调用完成的时间
     * @return 返回true表示有变更
     */
    @SuppressLint("NewApi")
    public boolean update(PackageInfo pi, int androidUid, byte[] sigHash, long authDate) {
        if (pi == null) {
            return false;
        }
        boolean changed = false;
        // The forced level is looked up by package name and signature hash, and any difference
        // from the current value counts as a change.
        byte level = AuthPermCache.getAuthLevel(SuApplication.getInstance(), pi.packageName, sigHash);
        if (level != this.force) {
            this.force = level;
            changed = true;
        }

        final long defaultPerm;
        // Stored data for this package and signature is used only when the entry is new, that is,
        // when pkgName is still null.
        PermDataUtils.PermData permData = PermDataUtils.findPermData(SuApplication.getInstance(), pi.packageName, sigHash);
        final boolean databasePrev = (permData != null);
        if (pkgName == null) {
            pkgName = pi.packageName;
            uid = androidUid;
            if (databasePrev) {
                defaultPerm = permData.perm;
                // Notification is disabled only when the stored notification value is 2.
                notification = (permData.notification != 2);
                changed = true;
            } else {
                defaultPerm = -1;
                changed = true;
            }
        } else {
            // pkgName is the whole colon-joined field here, so an entry holding several packages
            // never matches. In that case defaultPerm is -1, and unset slots get the fallback
            // instead of inheriting a level.
            if (pkgName.equals(pi.packageName)) {
                defaultPerm = permBits;
            } else {
                defaultPerm = -1;
            }
        }
        // uid is filled only while it is still 0 and the incoming uid is positive.
        if (uid == 0 && androidUid > 0) {
            uid = androidUid;
            changed = true;
        }

        if (addPkg(pi.packageName)) {
            changed = true;
        }
        // The date only moves forward, and only for a positive uid.
        if (androidUid > 0 && authDate > this.date) {
            this.date = authDate;
            changed = true;
        }

        // parse requestedPermissions
        String[] permissions = pi.requestedPermissions;
        // NOTICE Android 4.1 后可读取 requestedPermissionFlags 获取请求权限的申请状态
        int[] flags = null;
        // Flags are read only on API 16 and above. Otherwise flags stays null and every requested
        // permission counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                flags = pi.requestedPermissionsFlags;
            } catch (Throwable e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }

        // When the default has a non-zero root level, permBits is reset to that root level plus
        // slot 24, and the loop below rebuilds the other slots. Example: for default 0b110001
        // (root 1, slot 4 = 3), permBits becomes 1; slot 4 returns to 3 only if a send-SMS
        // permission is still granted.
        if (defaultPerm > -1 && ((0x03L & defaultPerm) > 0)){
            permBits = 0x03L & defaultPerm;
            setPermLevel(24, levelOf(defaultPerm, 24));
        }
        // 按已授予的请求权限初始化各权限位
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                try {
                    // Arrays.binarySearch gives correct answers only if each SuConstants list is
                    // sorted. Permissions that match no list are ignored.
                    if (flags == null || (flags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == PackageInfo.REQUESTED_PERMISSION_GRANTED) {
                        if (Arrays.binarySearch(SuConstants.callPermissions, permission) >= 0) {
                            if (setIfUnset(defaultPerm, 2, (byte) 1)) {
                                changed = true;
                            }
                        } else if (Arrays.binarySearch(SuConstants.sendSmsPermissions, permission) >= 0) {
                            if (setIfUnset(defaultPerm, 4, (byte) 1)) {
                                changed = true;
                            }
                        } else if (Arrays.binarySearch(SuConstants.phoneStatePermissions, permission) >= 0) {
                            // The phone-state permission sets three slots: 6, 16 and 26.
                            if (setIfUnset(defaultPerm, 6, (byte) 1)) {
                                changed = true;
                            }
                            if (setIfUnset(defaultPerm, 16, (byte) 1)) {
                                changed = true;
                            }
                            if (setIfUnset(defaultPerm, 26, (byte) 1)) {
                                changed = true;
                            }
                        } else if (Arrays.binarySearch(SuConstants.contactsPermissions, permission) >= 0) {
                            if (setIfUnset(defaultPerm, 8, (byte) 1)) {
                                changed = true;
                            }
                            // Below API 16, a contacts permission also sets the call-log slot 10.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                if (setIfUnset(defaultPerm, 10, (byte) 1)) { // 4.1之前联系人权限同时对应通话记录权限
                                    changed = true;
                                }
                                if (getPermLevel(10) == 0) {
                                    setPermLevel(10, getPermLevel(8));
                                    changed = true;
                                }
                            }
                        } else if (Arrays.binarySearch(SuConstants.callLogPermissions, permission) >= 0) {
                            if (setIfUnset(defaultPerm, 10, (byte) 1)) {
                                changed = true;
                            }
                        } else if (Arrays.binarySearch(SuConstants.smsPermissions, permission) >= 0) {
                            if (setIfUnset(defaultPerm, 12, (byte) 1)) {
                                changed = true;
                            }
                        } else if (Arrays.binarySearch(SuConstants.locationPermissions, permission) >= 0) {
                            if (setIfUnset(defaultPerm, 14, (byte) 1)) {
                                changed = true;
                            }
                        } else if (Arrays.binarySearch(SuConstants.bluetoothPermissions, permission) >= 0) {
                            if (setIfUnset(defaultPerm, 18, (byte) 1)) {
                                changed = true;
                            }
                        } else if (Arrays.binarySearch(SuConstants.networkPermissions, permission) >= 0) {
                            if (setIfUnset(defaultPerm, 20, (byte) 1)) {
                                changed = true;
                            }
                        } else if (Arrays.binarySearch(SuConstants.wifiPermissions, permission) >= 0) {
                            if (setIfUnset(defaultPerm, 22, (byte) 1)) {
                                changed = true;
                            }
                        } else if (permission.equals("android.permission.PROCESS_OUTGOING_CALLS")) {
                            if (setIfUnset(defaultPerm, 28, (byte) 1)) {
                                changed = true;
                            }
                        } else if (permission.equals("android.permission.CAMERA")) {
                            if (setIfUnset(defaultPerm, 32, (byte) 1)) {
                                changed = true;
                            }
                        } else if (permission.equals("android.permission.RECORD_AUDIO")) {
                            if (setIfUnset(defaultPerm, 34, (byte) 1)) {
                                changed = true;
                            }
                        }
                    }
                } catch (Throwable t) {
                    // 忽略单项权限的解析异常
                }
            }
        }
        // When no slot other than root is non-zero, permBits is cleared, root level included; for
        // example, 0x01 becomes 0.
        if (!isCustomized() && permBits != 0) {
            permBits = 0;
            changed = true;
        }
        return changed;
    }

    /**
     * 检查 perm_bits 中除Root权限(0-1)外是否有自定义的权限
     *
     * @return 除Root权限外只要有一项不为0则返回true
     */
    public boolean isCustomized() {
        // Any bit above the low two makes the value greater than 3; for example, slot 2 = 1 gives
        // 4.
        return permBits > 3;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both use only the uid, so two entries with the same uid but
        // different packages are equal.
        if (o != null && o instanceof PermEntry) {
            PermEntry entry = (PermEntry) o;
            return this.uid == entry.uid;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.uid;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public PermEntry copy() {
        // The copy shares the pkgNames array and the weak cache reference with the original.
        // addPkg and removePkg install new arrays instead of editing the shared one.
        PermEntry e = new PermEntry();
        e.id = id;
        e.uid = uid;
        e.pkgName = pkgName;
        e.pkgNames = pkgNames;
        e.notification = notification;
        e.autostart = autostart;
        e.date = date;
        e.permBits = permBits;
        e.cachedAppInfo = cachedAppInfo;
        e.read = read;
        e.force = force;
        e.userChanged = userChanged;
        e.locked = locked;
        return e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeString(pkgName);
        dest.writeInt(notification ? 1 : 0);
        dest.writeInt(autostart ? 1 : 0);
        dest.writeLong(date);
        dest.writeLong(permBits);
        dest.writeInt(read ? 1 : 0);
        dest.writeByte(force);
        dest.writeInt(userChanged ? 1 : 0);
    }

    public static final Parcelable.Creator<PermEntry> CREATOR = new Parcelable.Creator<PermEntry>() {

        @Override
        public PermEntry createFromParcel(Parcel source) {
            return new PermEntry(source);
        }

        @Override public PermEntry[] newArray(int size) {
            return new PermEntry[size];
        }
    };

    public void attach(Context applicationContext) {
        // 空实现
    }

    @Override
    public String toString() {
        // perm is printed in base 4, so each digit is one 2-bit slot, with root as the last digit.
        return "PermEntry [id=" + id + ", uid=" + uid + ", pkgName=" + pkgName + ", mPerm="
                + Long.toString(permBits, 4) + ", notification=" + notification + ", date=" + date
                + ", read=" + read + ", userChanged=" + userChanged + ", force="
                + Byte.toString(force) + "]";
    }

    /** 将权限位偏移转换为外部编号, 不支持的偏移返回-1 */
    public static int encodeSlot(int position) {
        // Offsets 2-14 keep their own number, and the others map to different numbers; for
        // example, 18 maps to 40. Offsets 0, 16 and 30 have no number.
        switch (position) {
            case 2:
                return 2;
            case 4:
                return 4;
            case 6:
                return 6;
            case 8:
                return 8;
            case 10:
                return 10;
            case 12:
                return 12;
            case 14:
                return 14;
            case 18:
                return 40;
            case 20:
                return 36;
            case 22:
                return 38;
            case 24:
                return 42;
            case 26:
                return 30;
            case 28:
                return 32;
            case 32:
                return 24;
            case 34:
                return 22;
            default:
                return -1;
        }
    }

    /** 将外部编号转换为权限位偏移, 不支持的编号返回-1 */
    public static int decodeSlot(int level) {
        // Undoes encodeSlot in every mapped case, for example 40 back to 18. The two number spaces
        // overlap, so decodeSlot(24) is 32 while offset 24 encodes to 42.
        switch (level) {
            case 2:
                return 2;
            case 4:
                return 4;
            case 6:
                return 6;
            case 8:
                return 8;
            case 10:
                return 10;
            case 12:
                return 12;
            case 14:
                return 14;
            case 42:
                return 24;
            case 40:
                return 18;
            case 38:
                return 22;
            case 36:
                return 20;
            case 32:
                return 28;
            case 30:
                return 26;
            case 24:
                return 32;
            case 22:
                return 34;
            default:
                return -1;
        }
    }
}
