/*
 * Implements the relation DAO by building a parameter map for each call and running a named
 * statement through getSqlSession(). Every method first rejects a null relation class, then
 * resolves the table name through a shared static ClassTableRepository, which reads the class's
 * @Table annotation on first use and caches it. Each map carries tableName plus the ids the
 * statement needs, so one statement can serve every relation table. The add and delete methods run
 * under a REQUIRED transaction, except addAllTagRelationByTagId, which has no @Transactional
 * annotation; the two queries have none either.
 */
package com.alrato.tagv3.dao.impl;

import com.alrato.core.dao.AbstractBaseDao;
import com.alrato.tagv3.common.entity.Tag;
import com.alrato.tagv3.dao.TagRelationDao;
import com.alrato.tagv3.dao.repository.ClassTableRepository;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository("defaultTagRelationDao")
public class DefaultTagRelationDao extends AbstractBaseDao implements TagRelationDao {
    /**
     * Statement ids are this prefix plus the statement name, e.g.
     * com.alrato.tagv3.dao.addTagRelation.
     */
    private String getNameSpace() {
        return "com.alrato.tagv3.dao.";
    }
    /**
     * Static, so every instance of this DAO shares one cache of class-to-table names.
     */
    static ClassTableRepository classTableRepository = new ClassTableRepository();
    /**
     * 单条添加tag关系
     *
     * @param entityId
     * @param tagId
     * @param relationClass
     * @throws Exception
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void addTagRelation(Integer entityId, Integer tagId, Class<?> relationClass) throws Exception {
        // Checked before the lookup because ConcurrentHashMap.get throws NullPointerException on a
        // null key, which would hide the reason.
        if(relationClass == null) {
            throw new RuntimeException("没有tag关系类名，不能创建关系");
        }
        // Throws a RuntimeException if the relation class has no @Table annotation, so no
        // statement runs for such a class.
        String tableName = classTableRepository.getValue(relationClass);
        Map<String, Object> param = new HashMap<String, Object>();
        // The table name travels as a parameter rather than being fixed in the statement, so the
        // same statement id works for any relation class.
        param.put("tableName", tableName);
        param.put("entityId", entityId);
        param.put("tagId", tagId);
        getSqlSession().insert(getNameSpace() + "addTagRelation", param);
    }

    /**
     * 根据entityId添加多个tag关系
     *
     * @param entityId
     * @param tagIds
     * @param relationClass
     * @throws Exception
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void addAllTagRelationByEntityId(Integer entityId, Collection<Integer> tagIds, Class<?> relationClass) throws Exception {
        if(relationClass == null) {
            throw new RuntimeException("没有tag关系类名，不能创建关系");
        }
        String tableName = classTableRepository.getValue(relationClass);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tableName", tableName);
        param.put("entityId", entityId);
        // The whole collection goes in under one key, so a single insert call carries every tag id
        // for this entity.
        param.put("tagIds", tagIds);
        getSqlSession().insert(getNameSpace() + "addAllTagRelationByEntityId", param);
    }

    /**
     * 根据tagId添加多个tag关系
     *
     * @param tagId
     * @param entityIds
     * @param relationClass
     * @throws Exception
     */
    @Override
    public void addAllTagRelationByTagId(Integer tagId, Collection<Integer> entityIds, Class<?> relationClass) throws Exception {
        if(relationClass == null) {
            throw new RuntimeException("没有tag关系类名，不能创建关系");
        }
        String tableName = classTableRepository.getValue(relationClass);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tableName", tableName);
        param.put("tagId", tagId);
        param.put("entityIds", entityIds);
        // Unlike the entity-id variant above, this bulk insert declares no transaction of its own.
        getSqlSession().insert(getNameSpace() + "addAllTagRelationByTagId", param);
    }
    /**
     * 根据实体id和tagid删除关联关系
     *
     * @param entityId
     * @param tagId
     * @param relationClass
     * @throws Exception
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void deleteTagRelation(Integer entityId, Integer tagId, Class<?> relationClass) throws Exception {
        if(relationClass == null) {
            throw new RuntimeException("没有tag关系类名，不能创建关系");
        }
        String tableName = classTableRepository.getValue(relationClass);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tableName", tableName);
        param.put("entityId", entityId);
        param.put("tagId", tagId);
        getSqlSession().delete(getNameSpace() + "deleteTagRelation", param);
    }

    /**
     * 根据实体id删除关联关系
     *
     * @param entityId
     * @param relationClass
     * @throws Exception
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void deleteByEntityId(Integer entityId, Class<?> relationClass) throws Exception {
        if(relationClass == null) {
            throw new RuntimeException("没有tag关系类名，不能创建关系");
        }
        String tableName = classTableRepository.getValue(relationClass);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tableName", tableName);
        param.put("entityId", entityId);
        // Only the entity id is passed, so the statement has no tag id to narrow by and works from
        // the entity alone.
        getSqlSession().delete(getNameSpace() + "deleteByEntityId", param);
    }

    /**
     * 根据tagId删除所有关系
     *
     * @param tagId
     * @param relationClass
     * @throws Exception
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void deleteByTagId(Integer tagId, Class<?> relationClass) throws Exception {
        if(relationClass == null) {
            throw new RuntimeException("没有tag关系类名，不能创建关系");
        }
        String tableName = classTableRepository.getValue(relationClass);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tableName", tableName);
        param.put("tagId", tagId);
        // Only the tag id is passed, so the removal spans every entity linked to this tag in the
        // resolved table.
        getSqlSession().delete(getNameSpace() + "deleteByTagId", param);
    }

    /**
     * 根据tagId查询所有关联的entityId
     *
     * @param tagId
     * @param relationClass
     * @throws Exception
     */
    @Override
    public List<Integer> queryEntityIdByTagId(Integer tagId, Class<?> relationClass) throws Exception {
        if(relationClass == null) {
            throw new RuntimeException("没有tag关系类名，不能创建关系");
        }
        String tableName = classTableRepository.getValue(relationClass);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tableName", tableName);
        param.put("tagId", tagId);
        // Returns the list produced by selectList for this tag and table.
        return getSqlSession().selectList(getNameSpace() + "queryEntityIdByTagId", param);
    }

    /**
     * 根据实体id查询相关的tag
     *
     * @param entityId
     * @param relationClass
     * @throws Exception
     */
    @Override
    public List<Tag> queryTagByEntityId(Integer entityId, Class<?> relationClass) throws Exception {
        if(relationClass == null) {
            throw new RuntimeException("没有tag关系类名，不能创建关系");
        }
        String tableName = classTableRepository.getValue(relationClass);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tableName", tableName);
        param.put("entityId", entityId);
        // The reverse of the query above: the tags linked to one entity, read from the table of
        // its relation class.
        return getSqlSession().selectList(getNameSpace() + "queryTagByEntityId", param);

    }
}
