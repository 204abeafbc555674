/*
 * Declares tag queries by class name and for every tag, plus a bulk delete over a collection of
 * tag ids.
 */
package com.alrato.tagv3.dao;

import com.alrato.tagv3.common.entity.Tag;

import java.util.Collection;
import java.util.List;

/**
 * 描述
 * tag实体dao
 */
public interface TagDao {
    /** 根据类名查询该类的tag列表*/
    List<Tag> queryTagByClass(String className) throws Exception;
    /** 查询表内所有元素，用于初始化树形结构*/
    List<Tag> queryForTagDTOInit() throws Exception;
    void deleteAllTag(Collection<Integer> ids) throws Exception;
}
