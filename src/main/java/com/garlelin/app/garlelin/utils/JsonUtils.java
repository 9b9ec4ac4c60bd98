/*
 * Parses a JSON response string with fastjson into a BaseResEntity wrapper whose payload is either
 * one object of the given class or a list of that class. Any parse exception is printed and turned
 * into a null return, so callers must check for null.
 */
package com.garlelin.app.garlelin.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garlelin.app.garlelin.entity.BaseResEntity;

import java.util.List;

public class JsonUtils {
    public static <T> BaseResEntity<T> parseRes(String response, Class<T> clazz) {
        BaseResEntity<T> entity;
        try {
            // The class argument fills the type variable T inside the TypeReference, so fastjson
            // builds the payload as that class.
            entity = JSON.parseObject(response, new TypeReference<BaseResEntity<T>>(clazz) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

    public static <T> BaseResEntity<List<T>> parseListRes(String response, Class<T> clazz) {
        BaseResEntity<List<T>> entity;
        try {
            entity = JSON.parseObject(response, new TypeReference<BaseResEntity<List<T>>>(clazz) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

}
