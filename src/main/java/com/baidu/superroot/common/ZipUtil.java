package com.baidu.superroot.common;

import com.daldato.optimizer.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Inflates a gzip-encoded reply.
 */
public class ZipUtil {

    public static byte[] unGZipData(InputStream in) throws IOException {
        return StreamUtils.readAll(new GZIPInputStream(in));
    }
}
