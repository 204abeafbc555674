/*
 * Stand-in: replaces the maker's core library (com.alrato.core), which can't be had here.
 * Only the members that tagv3 calls.
 */
package com.alrato.core.dao;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 通用JPA dao
 */
@Repository("commonDao")
@Transactional
public class CommonDao {

    @PersistenceContext
    private EntityManager entityManager;

    /** 保存实体，返回带id的实体*/
    public <T> T insert(T entity) {
        entityManager.persist(entity);
        return entity;
    }

    public <T> T queryById(Class<T> clazz, Object id) {
        return entityManager.find(clazz, id);
    }

    public <T> T update(T entity) {
        return entityManager.merge(entity);
    }

    public void delete(Object entity) {
        entityManager.remove(entityManager.contains(entity) ? entity : entityManager.merge(entity));
    }
}
