package dxsu.locale;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app runs in, as the servers take it ("zh_CN", "en_US").
 */
public class LocaleUtil {

    public static String getLocaleCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
