package com.baidu.security.avp.api.config;

import com.daldato.superuser.util.BuildSettings;

/**
 * The scan engine's settings that AvpScanEngineFactory reads from avp_config.properties: debug logs
 * and the scan server. Without "domain_all" the server is the app's one server setting.
 */
public class AvpFeatureConfig {

    public static boolean DEBUG = false;

    public static final String DEFAULT_DOMAIN = BuildSettings.encryptedKey;

    public static String DOMAIN = DEFAULT_DOMAIN;
}
