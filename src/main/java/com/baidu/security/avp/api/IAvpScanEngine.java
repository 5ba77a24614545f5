package com.baidu.security.avp.api;

import android.content.Context;

import com.baidu.security.avp.api.model.AvpLocalVirusLibLatestInfo;
import com.baidu.security.avp.api.model.AvpLocalVirusLibUpdateInfo;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.api.model.AvpVulnRisk;

import java.util.List;
import java.util.Map;

/********************************************************************************
 @Description: AvpScanEngine接口
 ********************************************************************************/
public interface IAvpScanEngine {

    /**
     * Interface fields are implicitly public static final. Only UPDATE_SUCCESS is positive, so
     * "result > 0" means updated, while each negative value is a different non-update outcome.
     */
    public int UPDATE_FAIL = -1; // 更新失败

    public int UPDATE_SUCCESS = 1; // 更新成功

    public int UPDATE_LATEST = -2; // 已是最新

    public int UPDATE_WAIT_FOR_WIFI = -3;// 延迟到wifi下更新

    /**
     * File risk levels rise from 0 to 4. These values overlap the vulnerability levels below, for
     * example safe and VULN_LEVLE_FAKE_ID are both 1, so compare a result only against its own
     * group.
     */
    public int Unknown = 0;// 未知风险
    public int safe = 1;// 信任

    /**
     * Ordered by severity, so a threshold test such as ">= HighRISK" covers HighRISK and
     * Malicious.
     */
    public int LowRisk = 2;// 低危
    public int HighRISK = 3;// 高危
    public int Malicious = 4;// 恶意

    // 以下为系统漏洞相关风险等级
    public int VULN_LEVLE_SAFE = 0; // 安全补丁
    /**
     * Values returned by vulnScanApk. 0 means patched, and positive values name a specific
     * vulnerability rather than a severity order.
     */
    public int VULN_LEVLE_FAKE_ID = 1; // 假id漏洞
    public int VULN_LEVLE_MASTER_KEY = 2; // 金钥匙风险漏洞
    /**
     * Negative, so it stays apart from the known vulnerability codes 0 to 2.
     */
    public int VULN_LEVLE_UNKOWN = -1; // 未知漏洞

    /**
     * 初始化扫描引擎，可以在构造函数中全部完成
     * 
     * @param context
     *            调用者上下文环境
     * @param appParam
     *            AvpEngineParam 里面的内容包括
     *            静态的appKey，appVersion，signHash
     *            动态的 云端扫描返回的 vcloudUrl UploadKey apiKey
     *            
     */
    void init(Context context, AvpEngineParam appParam, Map<String, String> localExtraInfos);

    /**
     * 开始扫描路径文件,本地+云端并发
     * 由于该方法为异步方法
     * 多次发起扫描不是线程安全的，请串联扫描，不要在回调中直接调用扫描方法
     * 
     * @param pathList
     *            待扫描的文件路径列表
     * @param listener
     *            IAvpScanEngineListener
     *             | 本方法会重复回调此接口
     *             | 当扫描返回一条结果时会回调scanSingleResult
     *             | 当本次扫描全部结束后会回调scanAllFinish
     */
    void startScan(List<String> pathList, IAvpScanEngineListener listener);

    /**
     * 开始扫描路径文件
     *  由于该方法为异步方法
     *  多次发起扫描不是线程安全的，请串联扫描，不要在回调中直接调用扫描方法
     * @param pathList 待扫描的文件路径列表
     * @param listener IAvpScanEngineListener | 本方法会重复回调此接口 | 当扫描返回一条结果时会回调scanSingleResult
     * |
     * 当本次扫描全部结束后会回调scanAllFinish
     * @param shouldUseLocalScanner 是否使用离线扫描true为离线false为在线
     */
    void startScan(List<String> pathList, boolean shouldUseLocalScanner, IAvpScanEngineListener listener);

    /**
     * 开始扫描路径文件
     *  由于该方法为异步方法
     *  多次发起扫描不是线程安全的，请串联扫描，不要在回调中直接调用扫描方法
     * @param pathList 待扫描的文件路径列表
     * @param listener IAvpScanEngineListener | 本方法会重复回调此接口 | 当扫描返回一条结果时会回调scanSingleResult
     * |
     * 当本次扫描全部结束后会回调scanAllFinish
     * @param shouldUseLocalScanner
     *        扫描模式(离线 ， 在线 ， 不使用Guid)
     */
    void startScan(List<String> pathList, boolean shouldUseLocalScanner, boolean useGuidForTls, IAvpScanEngineListener listener);
    

    /**
     * 取消某个扫描任务，若该任务不存在则无操作
     *  在listener中scanAllFinish被回调或者scanCancel被回调后任务完成
     */
    void cancel(String receiptId);

    /**
     * 获取漏洞风险列表
     *  目前会返回被root，三个漏洞数据，返回值支持扩展，以后可能添加其它漏洞信息
     *  
     * @return null 会出现在没有任何漏洞的时候
     */
    List<AvpVulnRisk> vulnScanOs() throws AvpUnSupportException;

    /**
     * 对apk进行漏洞扫描
     * @param path apk 安装包位置
     * @return 返回值规则见静态常量 - VULN_LEVLE_
     */
    int vulnScanApk(String path) throws AvpUnSupportException;
    
    /**
     * trustId，adUrl更新后，触发上报事件，通知sdk
     * 
     * @param receiptId
     *            触发更新的扫描任务
     */
    void markUpload(String receiptId);
    
    /**
     * 上报已经扫描过的结果列表
     * 
     */
    void markUpload(String receiptId,List<String> pathList,int upLoadStatus);
    
    /**
     * 查询当前本地病毒库版本
     * 
     */
    String getLocalVirusLibraryVersion() throws AvpUnSupportException;
    
    /**
     * 查询云端是否有最新病毒库版本，以及当前本地病毒库版本
     * @return AvpLocalVirusLibLatestInfo
     */
    AvpLocalVirusLibLatestInfo queryLocalVirusLibraryUpdateInfo() throws AvpUnSupportException;
    
	/**
     * 更新本地病毒库
     * @param useSecretKey 是否使用 secretkey 方式更新病毒库，true 是，false 否
     * @return int : IAvpScanEngine.UPDATE_FAIL/IAvpScanEngine.UPDATE_WAIT_FOR_WIFI/
     *                 IAvpScanEngine.UPDATE_LATEST/IAvpScanEngine.UPDATE_SUCCESS
     */
    int updateLocalVirusLibrary(boolean useSecretKey) throws AvpUnSupportException;
    
    /**
     * 更新离线全量样本库
     * @param useSecretKey 是否使用 secretkey 方式更新病毒库
     * @return AvpLocalVirusLibUpdateInfo
     */
    AvpLocalVirusLibUpdateInfo updateLocalVirusLibraryWithStatus(boolean useSecretKey) throws AvpUnSupportException;
    
    /**
     * 上报'云查杀扫描结果'记录数据接口
     * @param results 需要上报的'云查杀扫描结果'列表
     */
    void uploadAllResultForReplay(List<AvpScanResult> results) throws AvpUnSupportException;
    
    /**
     * 获取威胁信息的描述
     * 会进行网络操作
     * @param infoList bean装载(avpThreadId,mal_behavior 2个字段有值)
     * @return bean装载(兼容老板本:threatId,hid,soName,afterUninstall 4个字段有值,agent1)
     * 
     */
    List<AvpThreatInfo> getThreatInfoDetail(List<AvpThreatInfo> infoList);

	/**
     * 获取从服务端回传的数据
     * @param operate 操作(删除，隔离)
     * @param jsonStr 操作参数(列表,需要将MD5字段用base64编码)
     * @return 非base64编码的服务端结果
     */
    String getDfcOperations(String operate, String jsonStr) throws AvpUnSupportException;
}
