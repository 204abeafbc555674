/*
 * Stand-in: replaces the maker's core library (com.alrato.core), which can't be had here.
 * Only the members that tagv3 calls.
 */
package com.alrato.core.cache;

/**
 * 缓存基类：build() 建出缓存值，建成之前 getCache() 给出 defaultCache()
 */
public abstract class AbstractCache<T> {

    private volatile T cache;

    public abstract T build() throws Exception;

    public abstract T defaultCache();

    /** 尚未建立时建立缓存*/
    public void load() throws Exception {
        if (cache == null) {
            cache = build();
        }
    }

    /** 重新建立缓存*/
    public void reload() throws Exception {
        cache = build();
    }

    public T getCache() {
        T current = cache;
        return current == null ? defaultCache() : current;
    }
}
