package com.daldato.superuser.util;

import android.content.Context;

/**
 * Which build of the app this is: the root tool (package com.baidu.superroot) or another one.
 */
public class FlavorUtils {

    public static boolean isRootFlavor(Context context) {
        return "com.baidu.superroot".equals(context.getPackageName());
    }
}
