package com.synenex.shizi.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    /**
     * Makes a character safe as a file name in a URL: null gives "", anything else is URL-encoded
     * as UTF-8.
     */
    public static String sensitiveWordCheck(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
