package dxsu.reflect;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads system settings from the table they live in, which moved between Android versions.
 */
public class SettingsHelper {

    private static final int TABLE_SYSTEM = 0;
    private static final int TABLE_GLOBAL = 1;
    private static final int TABLE_SECURE = 2;

    /** The int setting name of the table (TABLE_), defValue where it is missing. */
    public static int getIntSetting(ContentResolver resolver, String name, int defValue, int table) {
        try {
            switch (table) {
            case TABLE_GLOBAL:
                return Settings.Global.getInt(resolver, name, defValue);
            case TABLE_SECURE:
                return Settings.Secure.getInt(resolver, name, defValue);
            default:
                return Settings.System.getInt(resolver, name, defValue);
            }
        } catch (Exception e) {
            return defValue;
        }
    }
}
