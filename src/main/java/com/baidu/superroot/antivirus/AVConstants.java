/*
 * Collects the integer and string constants the antivirus scan code shares: ids for the button or
 * page that asked to remove a risk, scan-origin flags, engine states, risk level and behaviour
 * flags, result filters, scan step numbers, cloud-scan values and Intent extra keys. Most groups
 * are single-bit values, so several can be OR-ed into one int and tested with a mask. The
 * delete-button ids, threat levels, engine states and steps are plain ordinals compared by
 * equality. AntivirusManagerClient binds with ANTIVIRUS_PROCESS_BIND_ACTION and returns
 * ENGINE_STATE_ERROR when a scan cannot be started, and AVScanListener starts at STEP_PREPAER.
 */
package com.baidu.superroot.antivirus;

public class AVConstants {
    /**
     * Ids run from 1 to 10, one apart, so they are compared for equality rather than masked.
     */
    public static final int DELETE_RISK_BTN_ONEKEY_CLEAR = 1;// 病毒扫描一键清除
    public static final int DELETE_RISK_BTN_RESULT_PAGE = 2;// 云服务检测结果页面
    public static final int DELETE_RISK_BTN_DETAIL_PAGE = 3;// 扫描结果内的安带来带宽险详情页面
    public static final int DELETE_RISK_BTN_IGNORE_PAGE = 4;// 扫描结果内忽略项带点走页面
    public static final int DELETE_RISK_BTN_INSTALL_DIALOG = 5;// 套餐版本安装弹窗带点走页面
    public static final int DELETE_RISK_BTN_PAYSECURITY = 6;// 资费安排扫描结果页面突出卸载按钮，同时注释资费安全其他按钮带点
    public static final int DELETE_RISK_BTN_RUN_WARRING = 7;// 卸载运行时的弹窗提示
    public static final int DELETE_RISK_BTN_BLACK_NOTIFY = 8;// 黑名单消息栏卸载带点
    public static final int DELETE_RISK_BTN_UNOFFICIAL_CLEAR = 9;// 非安全应用拦擦除入口弹窗一键清理
    public static final int DELETE_RISK_BTN_UNOFFICIAL_RESULT = 10;// 非安全应用拦截列表软件清除详情信息

    /**
     * Each SCAN_BY_ value is a distinct single bit, bits 0 to 17, though some are declared out of
     * bit order, so one scan flag can carry several origins; e.g. SCAN_BY_SDK |
     * SCAN_BY_SDK_FASTSCAN is 16384 + 32768 = 49152.
     */
    public static final int SCAN_BY_BACKGROUD = 1;//后台扫描
    public static final int SCAN_BY_INIT = 1 << 1;//初次安装或删除数据扫描
    public static final int SCAN_BY_UPDATE = 1 << 2;//病毒库在线升级后扫描
    public static final int SCAN_BY_INSTALL = 1 << 3;//程序安装后扫描
    public static final int SCAN_BY_WHOLE_SCAN = 1 << 5;//全盘扫描
    public static final int SCAN_BY_FAST_SCAN = 1 << 4;//快速扫描
    public static final int SCAN_BY_COST = 1 << 6;//流量扫描
    public static final int SCAN_BY_PAYSECURITY = 1 << 7;//资费安全
    public static final int SCAN_BY_PAYSECURITY_VULN = 1 << 13;//资费安全扫描漏洞
    public static final int SCAN_BY_OTHER = 1 << 8;//其他
    public static final int SCAN_BY_DIAGNOSTIC = 1 << 9;//垃圾清理页面诊断
    public static final int SCAN_BY_WINDOW_FLOAT = 1 << 10;//悬浮窗扫描
    public static final int SCAN_BY_PAYSECURITY_ACTIVITY = 1 << 11;//资费安全主页悬浮框
    public static final int SCAN_BY_WINDOW_FLOAT_MAIN_PAGE = 1 << 12;//悬浮窗主页黑名单条目
    public static final int SCAN_BY_SDK = 1 << 14;//从sdk调用
    public static final int SCAN_BY_SDK_FASTSCAN = 1 << 15;//从sdk快速扫描
    public static final int SCAN_BY_SDK_WHOLESCAN = 1 << 16;//从sdk全盘扫描
    public static final int SCAN_BY_PAYSECURITY_ACTIVITY_SHOW_RESULT = 1 << 17;//资费安全主页悬浮框有结果返回
    /**
     * ENGINE_STATE_ERROR is also what AntivirusManagerClient.scan and scanPath return when no
     * service connects or the remote call throws.
     */
    public static final int ENGINE_STATE_IDLE = 0;
    public static final int ENGINE_STATE_WORKING = 1;
    public static final int ENGINE_STATE_INITING = 2;
    public static final int ENGINE_STATE_ERROR = -1;

    /**
     * Risk level flags, each a separate bit from 1 to 128 (EXPENSE and HIGHRISK are declared out
     * of bit order), so one result can hold several levels at once.
     */
    public static final int SAFE = 1;
    public static final int LOWRISK = 1 << 1;
    public static final int NETFLOWWARE = 1 << 2;
    public static final int HIGHRISK = 1 << 4;
    public static final int EXPENSE = 1 << 3;
    public static final int MALWARE = 1 << 5;
    public static final int PAYMENT = 1 << 6;
    public static final int VULNRISK = 1 << 7;

    /**
     * *************************** 安全扫描风险类型与风险行为类型定义  **************************
     */

    public static final int UNKNOWN = -1;

    /**
     * Threat levels are consecutive ordinals 2 to 4, not bits, so they cannot be combined with |.
     */
    public static final int THREAT_LOWRISK = 2;
    public static final int THREAT_HIGHRISK = 3;
    public static final int THREAT_MALWARE = 4;

    /**
     * Behaviour flags use bits 0 to 7, one per behaviour, so all of an app's behaviours fit in one
     * int.
     */
    public static final int RISK_BEHAVIOR_PRIVACY = 1;
    public static final int RISK_BEHAVIOR_PAYMENT = 1 << 1;
    public static final int RISK_BEHAVIOR_REMOTE = 1 << 2;
    public static final int RISK_BEHAVIOR_SPREAD = 1 << 3;
    public static final int RISK_BEHAVIOR_EXPENSE = 1 << 4;
    public static final int RISK_BEHAVIOR_SYSTEM = 1 << 5;
    public static final int RISK_BEHAVIOR_FRAUD = 1 << 6;
    public static final int RISK_BEHAVIOR_ROGUE = 1 << 7;

    /**
     * Filter bits for choosing which results to list; the app/file and ignored/unignored pairs are
     * separate bits, so one filter can ask for both sides of a pair.
     */
    public static final int RISK_FILTER_APP = 1;
    public static final int RISK_FILTER_FILE = 1 << 1;
    public static final int RISK_FILTER_IGNORED = 1 << 2;
    public static final int RISK_FILTER_UNIGNOR = 1 << 3;
    public static final int RISK_FILTER_MOUNTED = 1 << 4;

    /**
     * Unlike the flag groups above, these values are not powers of two, so each stands as a value
     * of its own rather than a single bit.
     */
    public static final int RISK_TYPE_VIRUS = 250;// 病毒与漏洞
    public static final int RISK_TYPE_VULN = 128;// 漏洞风险
    public static final int RISK_TYPE_COST = 76;// 流量资费
    public static final int RISK_TYPE_PAYSECURITY = 96;// 账户资费
    public static final int RISK_TYPE_ONLY_VIRUS = 122;
    /**
     * *************************** 安全扫描参数定义  **************************
     */

    public static final String EXTRA_SCAN_LAUNCH_TYPE = "av_launch_type";
    public static final String EXTRA_SCAN_PATH = "extra.scanpath";//extra标识安全专家扫描路径
    public static final String EXTRA_RISK_TYPE = "risk_type";//extra标识启动风险类型 指定风险显示
    public static final String EXTRA_SCAN_RESULT = "scan_result";//扫描结果
    public static final String EXTRA_SCAN_TIME = "scan_time";// 扫描秒数
    public static final String EXTRA_FROM_STATUSBAR = "from_statusbar";//是否从状态栏来打开

    //自动升级入口
    public static final String ENTER_TYPE = "enter_type";
    public static final int OTHER_ENTER = 0;
    public static final int SETTING_ENTER = 1;

    //云扫描步骤
    public static final int STEP_PREPAER = 1;
    public static final int STEP_CLOUDSCAN = 2;
    public static final int STEP_LOCALSCAN = 3;
    public static final int STEP_END = 4;

    public static final int CLOUDSCAN_SEGMENT_NUM = 50;
    public static final int CLOUDSCAN_CONNECT_TIME_OUT = 20000;
    public static final int CLOUDSCAN_READ_TIME_OUT = 20000;

    /**
     * AntivirusManagerClient.bindService puts this action on its Intent, limited to the app's own
     * package, to find the scan service.
     */
    public static final String ANTIVIRUS_PROCESS_BIND_ACTION = "com.daldato.optimizer.module.antivirus.scan.ANTIUVIRUS_PROCESS";
    public static final int START_SETTING_FROM_FAST_SCAN = 1;
    public static final int START_SETTING_FROM_STAGE_SCAN = 2;

    public static final String AUTH_PACKAGE_NAME = "com.daldato.superuser";
    public static final int AUTH_START_COUNT = 2;
}
