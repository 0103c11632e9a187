/*
 * Static URL strings for the picture service: host names, the image resource page, a version-check
 * page and a ranking page. Img_http, UPDATE_VERSION and Img_More_resource are not final, so any
 * code can reassign them at runtime, while Img_http_default keeps Img_http's starting value.
 */
package com.evdavia.picture.bean;

import java.io.Serializable;

public class URLs implements Serializable {
    private static final String URL_API_HOST = "http://picture-host.example/";
    private static final String URL_HOST = "picture-host.example";
    private static final String URL_SPLITTER = "/";
    private static final String URL_UNDERLINE = "_";
    private static final String URL_WWW_HOST = "www.picture-host.example";
    public static final String HTTP = "http://";
    public static final String HOST = "picture-host.example";
    public static String Img_http = "http://picture-host.example/res/60.html";
    public static final String Img_http_default = "http://picture-host.example/res/60.html";
    public static String UPDATE_VERSION = "http://picture-host.example/appVersion.html";
    public static String Img_More_resource = "http://picture-host.example/rank.html";
}
