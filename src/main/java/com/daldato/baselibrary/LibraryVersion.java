package com.daldato.baselibrary;

/**
 * Version information for this snapshot of the Library.
 */
public class LibraryVersion {

    /**
     * The version of the whole library.
     */
    public static final String VERSION = "3.0.0-mp-dev";

    /**
     * The version for dxbase. it's [major version].[minor version].[build number]-[alpha/beta version]
     */
    public static final String VERSION_DXBase = "2.0.0-mp";

    /**
     * The version for DXFB. it's [major version].[minor version].[build number]-[alpha/beta version]
     */
    public static final String VERSION_DXFB = "2.0.0-mp";

    /**
     * The version for DXNotify. it's [major version].[minor version].[build number]-[alpha/beta version]
     */
    public static final String VERSION_Notify = "3.0.0-mp";

    /**
     * The version for DXStats. it's [major version].[minor version].[build number]-[alpha/beta version]
     */
    public static final String VERSION_DXStats = "4.0.0-mp";

    /**
     * The version for AppUpdate. it's [major version].[minor version].[build number]-[alpha/beta version]
     */
    public static final String VERSION_AppUpdate = "4.0.0-mp";
}
