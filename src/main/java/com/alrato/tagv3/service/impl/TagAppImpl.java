/*
 * Serves tag tree operations by reading from a cache layer and writing to a database layer. Every
 * query is answered by TagCacheLogic, while each change goes first through TagLogic and is then
 * repeated on TagCacheLogic, so the cache is touched only after the database step returns.
 * Failures inside a try block are logged and replaced by a generic SSException built from
 * ExceptionMes.SYSEXCEPTION. The two delete methods read the affected tags from the cache before
 * removing them there, because that read supplies the ids the database steps need.
 */
package com.alrato.tagv3.service.impl;

import com.alrato.core.exception.ExceptionMes;
import com.alrato.core.exception.SSException;
import com.alrato.core.log.LogClerk;
import com.alrato.tagv3.common.entity.Tag;
import com.alrato.tagv3.logic.TagCacheLogic;
import com.alrato.tagv3.logic.TagLogic;
import com.alrato.tagv3.service.TagApp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("tagApp")
public class TagAppImpl implements TagApp {

    /**
     * Answers the queries in this class and receives each change after the database step.
     */
    @Autowired
    private TagCacheLogic tagCacheLogic;

    /**
     * Database side: writes go here first, and addTag also reads the new row back from it.
     */
    @Autowired
    private TagLogic tagLogic;


    @Override
    public Tag queryParentByTagId(Integer tagId) throws SSException {
        try {
            return tagCacheLogic.queryParentByTagId(tagId);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public List<Tag> queryChildrenByTagId(Integer tagId) throws SSException {
        try {
            return tagCacheLogic.queryChildrenByTagId(tagId);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public Tag queryRootByTagId(Integer tagId) throws SSException {
        try {
            return tagCacheLogic.queryRootByTagId(tagId);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public List<Tag> queryAllRootTag(Class<?> clazz) throws SSException {
        // A null class becomes a null name that is passed on unchanged; otherwise only the simple
        // name is used, so classes with the same simple name in different packages map to the same
        // roots.
        String className = null;
        if (clazz != null) {
            className = clazz.getSimpleName();
        }
        try {
            return tagCacheLogic.queryAllRootTag(className);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public List<Tag> queryAllSimpleTag(Class<?> clazz) throws SSException {
        String className = null;
        if (clazz != null) {
            className = clazz.getSimpleName();
        }
        try {
            return tagCacheLogic.queryAllSimpleTag(className);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }


    @Override
    public List<Tag> queryTagByCurrentNode(Integer tagId) throws SSException {
        try {
            return tagCacheLogic.queryTagByCurrentNode(tagId);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public Tag queryTagById(Integer tagId) throws SSException {
        try {
            return tagCacheLogic.queryTagById(tagId);

        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public Tag addTag(Tag tag) throws SSException {
        // The tag is reloaded from the database by the id the insert returned, so the cached copy
        // holds what the database stored rather than the caller's object.
        try {
            //add到db
            tag = tagLogic.addTag(tag);
            //从db查
            Tag newTag = tagLogic.queryTagById(tag.getId());
            //add到缓存
            return tagCacheLogic.addTag(newTag);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public void updateName(Integer tagId, String name) throws SSException {
        //更新db
        try {
            // If this throws, the catch rethrows, so the cache update below is skipped and the
            // cache keeps the old name.
            tagLogic.updateName(tagId, name);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
        //更新缓存
        tagCacheLogic.updateName(tagId, name);
    }

    @Override
    public void updateWeight(Integer tagId, Integer weight) throws SSException {
        try {
            // Same order as updateName: a failing database update leaves the cache untouched.
            tagLogic.updateWeight(tagId, weight);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
        //更新缓存
        tagCacheLogic.updateWeight(tagId, weight);


    }

    @Override
    public List<Tag> queryNewFatherList(Integer tagId) throws SSException {
        try {
            return tagCacheLogic.queryNewFatherList(tagId);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }

    }

    @Override
    public void updatePid(Integer tagId, Integer pId) throws SSException {
        try {
            //判断是否会成环
            List<Tag> childrenTag = tagCacheLogic.queryTagByCurrentNode(tagId);
            // queryTagByCurrentNode gives the tags in tagId's tree; if pId is one of them, making
            // it the parent would close a loop. Example: tag 3 has child 7, so updatePid(3, 7)
            // finds 7 in the list and is refused before anything is written, and the
            // RuntimeException leaves as the generic SSException.
            for (Tag t : childrenTag) {
                if (t.getId().equals(pId)) {
                    throw new RuntimeException(tagId + "号tag不能成为" + pId + "号tag的儿子，会造成环");
                }
            }
            //update到db
            tagLogic.updatePid(tagId,pId);
            //更新cache
            tagCacheLogic.updatePid(tagId, pId);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }

    }

    /**
     * Runs in the caller's transaction or a new one. The database delete sits outside the try, so
     * its exceptions reach the caller unwrapped. The children are read from the cache, which still
     * holds them because it is cleared last, and each child's parent id is set to -1 in the
     * database.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void deleteNotCascade(Integer tagId) throws SSException {
        //删除db
        tagLogic.deleteTag(tagId);
        //更新db 子对象pid置为-1
        try {
            List<Tag> tags = tagCacheLogic.queryChildrenByTagId(tagId);
            // A tag without children gets null here.
            if (tags != null) {
                for (Tag t : tags) {
                    tagLogic.updatePid(t.getId(),-1);
                }
            }
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
        //删除cache
        tagCacheLogic.deleteNotCascade(tagId);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public List<Integer> deleteCascade(Integer tagId) throws SSException {
        // The ids in the tree are collected from the cache before anything is deleted, since the
        // cache removal below would leave nothing to read; the same list drives the database
        // delete and is returned.
        try {
            //查出当前节点树上所有节点
            List<Tag> tags = tagCacheLogic.queryTagByCurrentNode(tagId);
            List<Integer> ids = new ArrayList<>();
            for (Tag t : tags) {
                ids.add(t.getId());
            }
            //通过id删除db
            tagLogic.deleteAllTag(ids);
            //通过id删除cache
            tagCacheLogic.deleteCascade(tagId);
            return ids;
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public List<Tag> queryPathByTagId(Integer tagId) throws SSException {
        try {
            return tagCacheLogic.queryPathByTagId(tagId);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }


}
