package com.daldato.superuser.util;

import android.content.Context;

/**
 * The forced authorization level of a package and signature, as the preset permission data
 * (PermDataUtils) gives it; 0 when the data has none.
 */
public class AuthPermCache {

    public static byte getAuthLevel(Context context, String pkg, byte[] sigHash) {
        PermDataUtils.PermData data = PermDataUtils.findPermData(context, pkg, sigHash);
        return data == null ? 0 : data.force;
    }
}
