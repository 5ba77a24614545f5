package com.baidu.superroot.recommend;

/**
 * One app the cloud names for the multi-space offer: when it is found, a dialog with this title and
 * text offers multi-space for it.
 */
public class RecmMsDetectAppInfo {

    final String appName;
    final String pkgName;
    final String dialogTitle;
    final String dialogContent;
    final String iconUrl;

    public RecmMsDetectAppInfo(int id, String appName, String pkgName, String dialogTitle,
            String dialogContent, String iconUrl) {
        this.appName = appName;
        this.pkgName = pkgName;
        this.dialogTitle = dialogTitle;
        this.dialogContent = dialogContent;
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
