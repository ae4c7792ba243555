/*
 * Wraps Gson to write objects as JSON and to read typed values back from strings, streams, files,
 * byte arrays or other objects. Every call builds a fresh Gson instance. A null input gives null.
 * The two string overloads also swallow any parse error and return null, while the stream, file
 * and byte overloads let Gson exceptions reach the caller.
 */
package com.synenex.shizi.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 * Safe json serialize tool.
 */
public class JSONUtil {

    /**
     * Serialize a object should be get json string
     */
    public static String toJSON(Object object) {
        if (object == null) {
            return null;
        }

        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Get message object
     */
    public static <T> T toObject(String jsonString, Class<T> valueClass) {
        T value = null;

        if (jsonString == null) {
            return value;
        }
        try {
            Gson gson = new Gson();
            // A malformed string or a type mismatch falls into the catch and yields null, the same
            // result as the JSON literal null.
            value = gson.fromJson(jsonString, valueClass);
        } catch (Throwable t) {
        }

        return value;
    }

    /**
     * Get object from json string.
     *
     * @param jsonString json string.
     * @param type       object's type.
     * @param <T>        object class.
     * @return Object should be jsonString's content
     */
    public static <T> T toObject(String jsonString, Type type) {
        T value = null;

        if (jsonString == null) {
            return value;
        }
        try {
            Gson gson = new Gson();
            value = gson.fromJson(jsonString, type);
        } catch (Throwable t) {
        }

        return value;
    }

    public static <T> T toObject(InputStream is, Type type) {
        if (is == null)
            return null;

        Gson gson = new Gson();
        // The reader is not closed here; the caller still owns the stream.
        return gson.fromJson(new InputStreamReader(is), type);
    }

    public static <T> T toObject(InputStream is, Class<T> valueClass) {
        if (is == null)
            return null;

        Gson gson = new Gson();
        return gson.fromJson(new InputStreamReader(is), valueClass);
    }


    /**
     * Converts between types by a JSON round trip. For example, a map with a "title" key becomes
     * an object whose title field holds that value, and fields with no matching key keep their
     * defaults.
     */
    public static <T> T toObject(Object source, Class<T> valueClass) {
        if (source == null) {
            return null;
        }

        return toObject(toJSON(source), valueClass);
    }

    public static <T> T toObject(File file, Class<T> valueClass) throws FileNotFoundException {
        if (null == file)
            return null;

        Gson gson = new Gson();
        // The FileReader opens before the try, so a missing file throws FileNotFoundException with
        // nothing to close. Once it is open, finally closes it even when parsing fails.
        FileReader reader = new FileReader(file);
        try {
            return gson.fromJson(reader, valueClass);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static <T> T toObject(byte[] bytes, Class<T> valueClass) {
        if (null == bytes)
            return null;

        Gson gson = new Gson();
        // new String(bytes) decodes with the platform default charset.
        return gson.fromJson(new String(bytes), valueClass);
    }
}
