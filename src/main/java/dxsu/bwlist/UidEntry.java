package dxsu.bwlist;

import com.baidu.superroot.SuApplication;
import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.superuser.appmanager.AppManager;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * One uid's root entry: its choice ('0' prompt, '1' reject, '2' confirm), and what the root
 * manager adds while listing it: the level, the safe flag and the cloud recommendation (bwValue 0
 * prompt, 1 confirm, 2 reject, -1 none) with its reason.
 */
public class UidEntry {

    public int uid;
    public char authState = '0';
    public int authLevel;
    public int safeFlag;
    public int bwValue = -1;
    public String bwDesc = "";

    public UidEntry(int uid) {
        this.uid = uid;
    }

    /** The first package of the uid, null when the uid has no installed package. */
    public AppInfo getAppInfo() {
        String[] pkgs = SuApplication.getInstance().getPackageManager().getPackagesForUid(uid);
        if (pkgs == null || pkgs.length == 0) {
            return null;
        }
        AppInfo info = AppManager.getAppInfo(pkgs[0]);
        return info.isValid() ? info : null;
    }

    /** The choice differs from the cloud recommendation. */
    public boolean needsOptimize() {
        return (bwValue == 2 && authState != '1') || (bwValue == 1 && authState != '2')
                || (bwValue == 0 && authState != '0');
    }

    /** The report label of the choice: package, choice, and 1 when the user made it. */
    public String toReportData(boolean byUser) {
        AppInfo info = getAppInfo();
        return (info == null ? String.valueOf(uid) : info.pkgName) + "_" + authState + "_" + (byUser ? 1 : 0);
    }

    /** Entries whose choice differs from the recommendation first, then by app name. */
    public static class SortOrder implements Comparator<UidEntry> {

        private final Collator mCollator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(UidEntry lhs, UidEntry rhs) {
            if (lhs.needsOptimize() != rhs.needsOptimize()) {
                return lhs.needsOptimize() ? -1 : 1;
            }
            AppInfo l = lhs.getAppInfo();
            AppInfo r = rhs.getAppInfo();
            return mCollator.compare(l == null ? "" : l.getLabel(), r == null ? "" : r.getLabel());
        }
    }
}
