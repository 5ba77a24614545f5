package com.baidu.superroot.recommend;

import java.io.Serializable;

/**
 * One recommended app as the server lists it and RecmAppDb caches it; tag is its state on this
 * phone (RecmAppDbConst.RECM_APP_STATE_*). Serializable, so it rides in the download intent.
 */
public class RecmApp implements Serializable {

    private static final long serialVersionUID = 1L;

    public int app_id;
    public String pkgName;
    public String name;
    public String version;
    public String thumbnail;
    public String desc;
    public float rating;
    public int order;
    public int tag;
    public String md5;
    public int size;
    public String download_url;

    public RecmApp(int app_id, String pkgName, String name, String version, String thumbnail,
            String desc, float rating, int order, int tag, String md5, int size, String download_url) {
        this.app_id = app_id;
        this.pkgName = pkgName;
        this.name = name;
        this.version = version;
        this.thumbnail = thumbnail;
        this.desc = desc;
        this.rating = rating;
        this.order = order;
        this.tag = tag;
        this.md5 = md5;
        this.size = size;
        this.download_url = download_url;
    }
}
