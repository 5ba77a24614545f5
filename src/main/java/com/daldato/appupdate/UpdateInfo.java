package com.daldato.appupdate;

/**
 * The newest version of this app the update server offered: code, name, description, download url,
 * MD5 and size of the package.
 */
public class UpdateInfo {

    public int versionCode;
    public String versionName;
    public String desc;
    public String url;
    public String md5;
    public long size;
}
