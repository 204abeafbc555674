/*
 * Declares the links between entity ids and tag ids. Links can be added one at a time or in bulk
 * from either side, removed singly or all at once for one entity or one tag, and looked up in both
 * directions. Every call also carries a Class that goes along with the ids.
 */
package com.alrato.tagv3.service;

import com.alrato.core.exception.SSException;
import com.alrato.tagv3.common.entity.Tag;

import java.util.Collection;
import java.util.List;

public interface TagRelationService {

    void addTagRelation(Integer entityId, Integer tagId, Class<?> clazz) throws SSException;

    void addAllTagRelationByEntityId(Integer entityId, Collection<Integer> tagIds, Class<?> clazz) throws SSException;

    void addAllTagRelationByTagId(Integer tagId, Collection<Integer> entityIds, Class<?> clazz) throws SSException;

    void deleteTagRelation(Integer entityId, Integer tagId, Class<?> clazz) throws SSException ;

    void deleteByEntityId(Integer entityId, Class<?> clazz) throws SSException;

    void deleteByTagId(Integer tagId, Class<?> clazz) throws SSException;

    List<Integer> queryEntityIdByTagId(Integer tagId, Class<?> clazz) throws SSException;

    List<Tag> queryTagByEntityId(Integer entityId, Class<?> clazz) throws SSException;
}
