package com.daldato.superuser.appmanager;

import android.content.Context;

import com.baidu.superroot.R;

import java.util.Arrays;
import java.util.List;

/**
 * The system apps that the phone needs: the list marks them "advised to keep".
 */
public class AppWhitelist {

    private final Context mContext;

    public AppWhitelist(Context context) {
        mContext = context;
    }

    public List<String> getPackages() {
        return Arrays.asList(mContext.getResources().getStringArray(R.array.appmanager_keep_packages));
    }
}
