/*
 * Decides whether an ad placement may be shown and counts successful showings per day, keeping all
 * state in Preferences. Callers get the shared instance via getInstance, pass exactly one
 * SWITCH_FLAG_ bit to canShow, and call addAdShowSucessCtn after an ad has actually appeared.
 * canShow checks the API level, the single-bit rule and a stored switch mask. For SWITCH_FLAG_RTC
 * and SWITCH_FLAG_YSQXTC it also enforces a daily cap that addAdShowSucessCtn feeds. Both
 * day-sensitive paths lock on the instance, so the day reset and the counter update do not
 * interleave.
 */
package com.baidu.superroot.common;

import android.content.Context;
import android.os.Build;

import com.baidu.superroot.config.Preferences;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils2.DebugConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Package com.baidu.superroot.common
 * @Description: 广告展示统一控制类
 */
public class AdController {

    private static final boolean DEBUG = DebugConfig.DEBUG;

    private static AdController instance = null;

    public static final int SWITCH_FLAG_JPTJ = 0x01;
    public static final int SWITCH_FLAG_AZKS = 0x02;
    public static final int SWITCH_FLAG_AZWC = 0x04;
    public static final int SWITCH_FLAG_XZKS = 0x08;

    public static final int SWITCH_FLAG_XZJS = 0x10;
    public static final int SWITCH_FLAG_RQXGL = 0x20;
    public static final int SWITCH_FLAG_RTC = 0x40;
    public static final int SWITCH_FLAG_ZDHXTC = 0x80;

    public static final int SWITCH_FLAG_YSQXTC = 0x100;
    public static final int SWITCH_FLAG_QDHYY = 0x200;
    /**
     * Bitwise OR of all ten flags above (0x001 through 0x200). It is the default mask, so every
     * placement counts as enabled when nothing is stored or the stored value is not a number.
     */
    public static final int SWITCH_ALL = 0x3FF;
    /**
     * Daily limit for the two capped flags when the stored limit is missing or not numeric.
     */
    private static final int DEAULT_SHOW_CTN = 5;

    private Context mAppContext;
    private Preferences mPref;

    private AdController(Context context) {
        // Only the application context is kept, because this singleton outlives whatever Activity
        // first requested it.
        mAppContext = context.getApplicationContext();
        mPref = new Preferences(mAppContext);
    }

    public static synchronized AdController getInstance(Context context) {
        if (instance == null) {
            instance = new AdController(context);
        }
        return instance;
    }

    /**
     * 根据开关当前是否可以查现这广告
     * 
     * @param flags
     *            开关定义，参考SWITCH_FLAG_XXX 当且仅当一个开关的二进制位为1,其它开关位都为0
     * 
     * @return 是否可以展示
     */
    public boolean canShow(int flags) {
        if (!isEnvironmentSupport()) {
            if (DEBUG)
                RootLog.d("ad", "canShow 1 return false");
            return false;
        }
        if (!isValidFlag(flags)) {
            if (DEBUG)
                RootLog.d("ad", "canShow 2 return false");
            return false;
        }
        if (DEBUG)
            RootLog.d("ad", "canShow");

        // The mask is stored as a decimal string. The default "1023" equals SWITCH_ALL, and a
        // parse failure leaves _switchs at SWITCH_ALL.
        String switchs = mPref.getAdControlSwitch("" + SWITCH_ALL);
        int _switchs = SWITCH_ALL;
        try {
            _switchs = Integer.parseInt(switchs);
            if (DEBUG)
                RootLog.d("ad", "canShow-switchs" + _switchs + " flags" + flags);
        } catch (NumberFormatException ex) {
            if (DEBUG) {
                ExceptionLogger.log(ex);
            }
        }
        // Example: a stored mask of 0x3DF has bit 0x20 cleared, so canShow(SWITCH_FLAG_RQXGL)
        // returns false here while the other flags continue.
        if ((_switchs & flags) == 0) {
            if (DEBUG)
                RootLog.d("ad", "canShow 3 return false");
            return false;
        }
        if (flags == SWITCH_FLAG_RTC || flags == SWITCH_FLAG_YSQXTC) {
            synchronized (this) {
                String cnt = mPref.getAdControlCnt("" + DEAULT_SHOW_CTN);

                String today = getToday();

                // Dates are yyyyMMdd strings, so string order equals calendar order. When today is
                // later than the stored day, the day moves forward and the counter restarts at 0
                // before it is read.
                if (today.compareTo(mPref.getADTheDay()) > 0) {
                    mPref.setAdTheDay(today);
                    mPref.setADShowSucessCtn(0);
                }

                int showed = mPref.getADShowSucessCtn();

                int cntInt = DEAULT_SHOW_CTN;
                try {
                    cntInt = Integer.parseInt(cnt);

                } catch (NumberFormatException ex) {
                    if (DEBUG) {
                        ExceptionLogger.log(ex);
                    }
                }
                // Example: with the default limit of 5, after five addAdShowSucessCtn calls on the
                // same day showed is 5, and every further request that day is refused.
                if (showed >= cntInt) {
                    if (DEBUG)
                        RootLog.d("ad", "canShow 4 return false");
                    return false;
                }
            }
            if (DEBUG)
                RootLog.d("ad", "canShow 6 return true");
            return true;
        }
        if (DEBUG)
            RootLog.d("ad", "canShow 5 return true");
        return true;
    }

    /**
     * 广告成功展现后，通知控制开关，记录当天展示次数
     */
    public void addAdShowSucessCtn() {
        // On the first showing of a new day, the stored count is set straight to 1: the reset to 0
        // plus this showing.
        synchronized (this) {
            String today = getToday();
            if (today.compareTo(mPref.getADTheDay()) > 0) {
                mPref.setAdTheDay(today);
                mPref.setADShowSucessCtn(1);
            } else {
                int showed = mPref.getADShowSucessCtn() + 1;
                mPref.setADShowSucessCtn(showed);
            }
        }
    }

    private boolean isValidFlag(int flags) {
        if (flags <= 0) {
            return false;
        }
        // Single-bit test: clearing the lowest set bit leaves zero only for a power of two. For
        // example, 0x20 & 0x1F = 0 passes, while 0x30 & 0x2F = 0x20 fails.
        return (flags & (flags - 1)) == 0;
    }

    public boolean isEnvironmentSupport() {
        // No ad is shown below API level 8.
        return Build.VERSION.SDK_INT >= 8;
    }

    private String getToday() {
        // A new SimpleDateFormat is built per call instead of sharing one formatter across
        // threads. The date uses the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
    }

}
