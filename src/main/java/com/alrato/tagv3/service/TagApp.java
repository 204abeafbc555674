/*
 * Declares the tag tree operations: reads of a tag's parent, children, root, subtree and path by
 * integer id, plus adding, renaming, reweighting, reparenting and deleting tags; every method may
 * throw SSException.
 */
package com.alrato.tagv3.service;

import com.alrato.core.exception.SSException;
import com.alrato.tagv3.common.entity.Tag;

import java.util.List;

public interface TagApp {

    public Tag queryParentByTagId(Integer tagId) throws SSException;

    public List<Tag> queryChildrenByTagId(Integer tagId) throws SSException ;

    public Tag queryRootByTagId(Integer tagId) throws SSException ;

    /**
     * The class argument narrows the root tags to one kind of entity; TagAppImpl passes on its
     * simple name, or null when the class is null.
     */
    public List<Tag> queryAllRootTag(Class<?> clazz) throws SSException;

    public List<Tag> queryAllSimpleTag(Class<?> clazz) throws SSException;

    List<Tag> queryTagByCurrentNode(Integer tagId) throws SSException ;

    Tag queryTagById(Integer tagId) throws SSException ;

    public Tag addTag(Tag tag) throws SSException;

    public void updateName(Integer tagId, String name) throws SSException;

    public void updateWeight(Integer tagId, Integer weight) throws SSException ;

    public List<Tag> queryNewFatherList(Integer tagId) throws SSException ;

    public void updatePid(Integer tagId, Integer pId) throws SSException ;

    public void deleteNotCascade(Integer tagId) throws SSException ;

    public List<Integer> deleteCascade(Integer tagId) throws SSException ;

    public List<Tag> queryPathByTagId(Integer tagId) throws SSException ;

}
