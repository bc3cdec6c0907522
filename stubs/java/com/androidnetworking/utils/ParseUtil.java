// Stand-in for Fast Android Networking (not served): Gson turns request objects into string maps.
package com.androidnetworking.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;

public final class ParseUtil {

    private static final Factory FACTORY = new Factory();

    private ParseUtil() {
    }

    public static Factory getParserFactory() {
        return FACTORY;
    }

    public static final class Factory {
        private static final Type STRING_MAP = new TypeToken<HashMap<String, String>>() {
        }.getType();
        private final Gson gson = new Gson();
        private final Gson exposedOnly = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        private Factory() {
        }

        /**
         * The object's fields as strings, named by @SerializedName; null, static and transient fields are left out,
         * and so are fields without @Expose when the class marks any of its fields with @Expose.
         */
        public HashMap<String, String> getStringMap(Object object) {
            if (object == null) {
                return new HashMap<>();
            }
            Gson g = usesExpose(object.getClass()) ? exposedOnly : gson;
            HashMap<String, String> map = g.fromJson(g.toJson(object), STRING_MAP);
            return map != null ? map : new HashMap<String, String>();
        }

        private static boolean usesExpose(Class<?> type) {
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Expose.class)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
