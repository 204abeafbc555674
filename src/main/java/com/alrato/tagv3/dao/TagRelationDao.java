/*
 * Declares add, delete and query operations on tag-to-entity relations, either one pair at a time
 * or in bulk from a single entity id or tag id. Each operation takes the relation class that
 * selects which relation store is used.
 */
package com.alrato.tagv3.dao;

import com.alrato.tagv3.common.entity.Tag;

import java.util.Collection;
import java.util.List;

/**
 * 描述
 * tag 与 实体类对应dao
 */
public interface TagRelationDao {
    /** 单条添加*/
    void addTagRelation(Integer entityId, Integer tagId, Class<?> relationClass) throws Exception;
    /** 根据实体id添加多条tag关系*/
    void addAllTagRelationByEntityId(Integer entityId, Collection<Integer> tagIds, Class<?> relationClass) throws Exception;
    /** 根据tagId添加多条对应entity关系*/
    void addAllTagRelationByTagId(Integer tagId, Collection<Integer> entityIds, Class<?> relationClass) throws Exception;

    /** 根据实体id、tagId删除关系*/
    void deleteTagRelation(Integer entityId, Integer tagId, Class<?> relationClass) throws Exception;
    /** 根据实体id删除关系*/
    void deleteByEntityId(Integer entityId, Class<?> relationClass) throws Exception;
    /**
     * Removes every relation that points at the given tag id, whatever entity it links.
     */
    void deleteByTagId(Integer tagId, Class<?> relationClass) throws Exception;
    /** 根据tagId查询对应实体id的集合*/
    List<Integer> queryEntityIdByTagId(Integer tagId, Class<?> relationClass) throws Exception;
    /** 根据实体id查询对应tag列表*/
    List<Tag> queryTagByEntityId(Integer entityId, Class<?> relationClass) throws Exception;
}
