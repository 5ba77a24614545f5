/*
 * Mutable request record shared by the caller and DownloadTask: the target URL, an optional file,
 * the expected size, network rules and the result status, with response headers copied in after a
 * successful response.
 */
package app.download;

import com.daldato.library.dxbase.DebugConfig;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DownloadInfo {
    /**
     * Starts at 1; DownloadTask writes 2 to stop and treats only 2 as stopped.
     */
    public int state = 1;
    public int status;
    public int allowedNetworkTypes;
    public int priority;
    public boolean resumable = true;
    /**
     * Null makes DownloadTask keep the body in memory.
     */
    public File file = null;
    public String url;
    public String userAgent;
    public String redirectUrl;
    public long totalBytes;
    public List<String> headerNames;
    public Map<String, List<String>> headerValues;
    public Map<String, String> requestHeaders;
    public DownloadInfo(String url){
        this.url = url;
    }

    public DownloadInfo(String url, String fileName) {
        this.url = url;
        file = new File(fileName);
    }

    @Override
    public String toString() {
        if (DebugConfig.DEBUG) {
            String ret = "Status=" + status + "\n" + "mAllowedNetworkTypes=" + allowedNetworkTypes + "\n"
                    + "mUrl=" + url;
            return ret;
        }
        return super.toString();

    }

}
