/*
 * Caches each class's @Table name in a concurrent map, filling an entry on the first lookup for
 * that class.
 */
package com.alrato.tagv3.dao.repository;

import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Table;

/**
 * 实体类到其@Table表名的缓存
 */
public class ClassTableRepository extends ConcurrentHashMap<Class<?>, String>{
    private static final long serialVersionUID = 5668253085747574757L;

    public void add(Class<?> clazz){
        Table tableAnn = clazz.getAnnotation(Table.class);
        // A class without @Table fails here instead of storing a null name, which
        // ConcurrentHashMap would reject anyway.
        if(tableAnn == null) {
            throw new RuntimeException("实体类中不能没有Table注解" + clazz.getName());
        }
        String tableName = tableAnn.name();
        super.put(clazz, tableName);
    }

    public String getValue(Class<?> clazz){
        String tableName = super.get(clazz);
        if(tableName == null) {
            // If two threads miss at once, both call add and each stores the same name for the
            // class.
            add(clazz);
            tableName = super.get(clazz);
        }
        return tableName;
    }
}
