/*
 * Holds the column names, state codes and CREATE TABLE statement shared by the recommended-app
 * cache, and several column names also serve as JSON keys in RecmAppEngine.
 */
package com.baidu.superroot.recommend;

public class RecmAppDbConst {
    public static final String TABLE_RECM_APP = "recmAppInfo";
    public static final String APP_ID = "app_id";
    public static final String NAME = "product_name";
    public static final String PKG_NAME = "package";
    public static final String VSN = "version";
    public static final String DESC = "product_desc";
    public static final String URL = "proxy_url";
    public static final String IURL = "thumbnail";
    public static final String RATING = "rating";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String MD5 = "md5";
    public static final String SIZE = "size";
    /**
     * The stored column name differs from the literal "order" key that RecmAppEngine reads from
     * the JSON, though both carry the sort position.
     */
    public static final String ORDER = "oder";
    /**
     * Stores RecmApp.tag in the column "installed". Rows inserted without a value get 0.
     */
    public static final String TAG = "installed";
    public static final String INSERT_TIME = "insert_time";
    public static final String ICON = "icon";

    public static final int RECM_APP_STATE_DOWNLOAD = 1;
    public static final int RECM_APP_STATE_INSTALL = 2;
    public static final int RECM_APP_STATE_START = 3;

    public static final int RECM_APP_STATE_DOWNLOADING = 4; // 正在下载
    
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The field is not final, so it can be changed at run
     * time.
     */
    public static long CACHE_TIMEOUT = 86400000; // 24h

    /**
     * Declaring app_id as INTEGER PRIMARY KEY makes it the rowid, so inserting an id that already
     * exists fails instead of adding a second row.
     */
    public static final String CREATE_APPINFO_TABLE = "create table " + TABLE_RECM_APP + " ("
            + APP_ID + " INTEGER PRIMARY KEY UNIQUE, "
            + PKG_NAME + " TEXT, "
            + NAME + " TEXT, "
            + DESC + " TEXT, "
            + VSN + " TEXT, "
            + URL + " TEXT, "
            + DOWNLOAD_URL + " TEXT, "
            + IURL + " TEXT, "
            + MD5 + " TEXT, "
            + SIZE + " INTEGER, "
            + ICON + " BLOB, "
            + RATING + " LONG, "
            + ORDER + " INTEGER, "
            + TAG + " INTEGER DEFAULT 0, "
            + INSERT_TIME + " LONG )";
}
