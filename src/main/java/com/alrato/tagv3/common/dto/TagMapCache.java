/*
 * Holds a map from integer id to TagDTO node, with one shared static instance whose map is
 * replaced by a new ConcurrentHashMap when the class initializes.
 */
package com.alrato.tagv3.common.dto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TagMapCache {
    private Map<Integer, TagDTO> tagMap = new ConcurrentHashMap<Integer, TagDTO>();
    private final static TagMapCache defaultCache = new TagMapCache();
    static{
        defaultCache.setTagMap(new ConcurrentHashMap<>());
    }
    public static TagMapCache getDefaultcache() {
        return defaultCache;
    }
    public Map<Integer, TagDTO> getTagMap() {
        return tagMap;
    }

    public void setTagMap(Map<Integer, TagDTO> tagMap) {
        this.tagMap = tagMap;
    }

}
