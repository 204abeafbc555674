/*
 * Writes and reads tag rows for the logic layer, using CommonDao for single-row work and TagDao
 * for batch delete, lookup by class and the full load used to build the tag cache. Each update
 * reads the row by id, sets one field and writes the whole row back, so other fields keep their
 * stored values. A null argument checked at the top, or a row that is not found, makes a method
 * return without doing anything. Any exception inside a try is logged to LogClerk.errLog and
 * rethrown as SSException carrying SYSEXCEPTION, so callers see a single error type.
 */
package com.alrato.tagv3.logic.impl;

import com.alrato.core.dao.CommonDao;
import com.alrato.core.exception.ExceptionMes;
import com.alrato.core.exception.SSException;
import com.alrato.core.log.LogClerk;
import com.alrato.tagv3.common.entity.Tag;
import com.alrato.tagv3.dao.TagDao;
import com.alrato.tagv3.logic.TagLogic;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tagLogic")
public class TagLogicImpl implements TagLogic {

    @Autowired
    private CommonDao commonDao;

    @Autowired
    private TagDao tagDao;

    /**
     * 添加一个新的tag节点
     */
    @Override
    public Tag addTag(Tag tag) throws SSException {
        try {
           // The object returned by insert is cast to Tag and handed back as is.
           return (Tag) commonDao.insert(tag);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    /**
     * 更新某个节点的name
     */
    @Override
    public void updateName(Integer tagId, String name) throws SSException {
        // A null id is ignored rather than reported.
        if(tagId == null)
            return;
        try {
            // The row is read first so the update writes back every other column unchanged.
            Tag tag = commonDao.queryById(Tag.class, tagId);
            if(tag != null) {
                tag.setName(name);
                commonDao.update(tag);
            }
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    /**
     * 更新某个节点的weight
     */
    @Override
    public void updateWeight(Integer tagId, Integer weight) throws SSException {
        // A null weight is also a no-op, leaving the stored weight as it is.
        if(tagId == null || weight == null)
            return;

        try {
            Tag tag = commonDao.queryById(Tag.class, tagId);
            if(tag != null) {
                tag.setWeight(weight);
                commonDao.update(tag);
            }
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    /**
     * 更新某个节点的pid
     */
    @Override
    public void updatePid(Integer tagId, Integer pId) throws SSException {
        // A null pId is ignored, so the parent link stays as stored.
        if(tagId == null || pId == null)
            return;

        try {
            Tag tag = commonDao.queryById(Tag.class, tagId);
            if(tag != null) {
                tag.setpId(pId);
                commonDao.update(tag);
            }
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    /**
     * 删除某个节点
     */
    @Override
    public void deleteTag(Integer tagId) throws SSException {
        if(tagId == null)
            return;

        try {
            // Deletes by the loaded entity; an id with no row is skipped silently.
            Tag tag = commonDao.queryById(Tag.class, tagId);
            if(tag != null) {
                commonDao.delete(tag);
            }
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    /**
     * 批量删除
     */
    @Override
    public void deleteAllTag(Collection<Integer> ids) throws SSException {

        try {
            // The id collection goes straight to TagDao with no check of its own; any failure
            // becomes SSException.
            tagDao.deleteAllTag(ids);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    /**
     * 根据id查询某个节点
     */
    @Override
    public Tag queryTagById(Integer tagId) throws SSException {
        // A null id gives null without querying.
        if(tagId == null)
            return null;

        try {
            return commonDao.queryById(Tag.class, tagId);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    /**
     * 查询某个类下所有的节点
     */
    @Override
    public List<Tag> queryTagByClass(Class<?> clazz) throws SSException {
        try {
            // The lookup key is the simple class name, as in TagAppImpl. A null clazz fails inside
            // the try and is rethrown as SSException.
            return tagDao.queryTagByClass(clazz.getSimpleName());
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    /**
     * 用于在初始化时初始化缓存里的列表
     */
    @Override
    public List<Tag> queryForTagDTOInit() throws SSException {
        try {
            // The cache's build step calls this, so a database failure during cache loading
            // arrives there as SSException.
            return tagDao.queryForTagDTOInit();
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }
}
