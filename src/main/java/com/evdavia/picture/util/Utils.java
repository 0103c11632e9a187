/*
 * Small shared helpers: an API level check, and a blocking HTTP GET used by the update check, the
 * gallery list and the image fetcher. httpGet reads the whole reply into memory, and httpGetText
 * decodes it with Base.UTF8; both block, so callers run them on worker threads.
 */
package com.evdavia.picture.util;

import android.os.Build;

import com.evdavia.picture.bean.Base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 工具方法
 */
public class Utils {
    private Utils() {
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * GET 一个地址，返回内容的字节；非 200 应答抛出 IOException
     */
    public static byte[] httpGet(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        // Ten-second limits on connecting and on each read, so a stalled server surfaces as an
        // IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + ": " + address);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // The connection is released whether the body was read or an error was thrown.
            conn.disconnect();
        }
    }

    /**
     * GET 一个地址，返回 UTF-8 文本
     */
    public static String httpGetText(String address) throws IOException {
        return new String(httpGet(address), Base.UTF8);
    }
}
