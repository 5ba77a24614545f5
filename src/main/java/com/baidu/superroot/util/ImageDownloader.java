package com.baidu.superroot.util;

import android.content.Context;

import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.network.HttpUtil;
import com.daldato.optimizer.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fetches an image the cloud names (an icon url) into the app's cache, as "images/MD5(url)", unless
 * it is there already.
 */
public class ImageDownloader {

    /** The cached image of the url; it exists once download has fetched it. */
    public static File getFile(Context context, String url) {
        return new File(new File(context.getCacheDir(), "images"), MD5Util.getMD5(url));
    }

    /** True when the image is cached (now or before). */
    public static boolean download(Context context, String url) {
        File file = getFile(context, url);
        if (file.exists()) {
            return true;
        }
        byte[] data = new HttpUtil(context, null).downloadImageByte(url);
        if (data == null) {
            return false;
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        } finally {
            FileUtils2.closeQuietly(out);
        }
    }
}
