/*
 * Stand-in for the maker's JSON library (com.transsion.json), which is not served: hands on to
 * Gson, naming each field by its TserializedName where it has one.
 */
package com.transsion.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.transsion.json.annotations.TserializedName;

import java.lang.reflect.Field;

public class Tson {
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            TserializedName name = field.getAnnotation(TserializedName.class);
            return name != null ? name.name() : FieldNamingPolicy.IDENTITY.translateName(field);
        }
    }).create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
