/*
 * Implements TagRelationService by handing each call straight to TagRelationDao with the same
 * arguments. Every method wraps its DAO call the same way: any exception is written to the error
 * log and replaced by an SSException built from ExceptionMes.SYSEXCEPTION. Callers therefore see
 * one generic failure, and the original cause survives only in the log.
 */
package com.alrato.tagv3.service.impl;

import com.alrato.core.exception.ExceptionMes;
import com.alrato.core.exception.SSException;
import com.alrato.core.log.LogClerk;
import com.alrato.tagv3.common.entity.Tag;
import com.alrato.tagv3.dao.TagRelationDao;
import com.alrato.tagv3.service.TagRelationService;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under the bean name DefaultTagRelationService, the name to use when a caller picks
 * this implementation by name.
 */
@Service("DefaultTagRelationService")
public class DefaultTagRelationService implements TagRelationService{

    /**
     * Injected by Spring and used for all persistence, since this class keeps no state of its own.
     */
    @Autowired
    TagRelationDao tagRelationDao;


    @Override
    public void addTagRelation(Integer entityId, Integer tagId, Class<?> relationClass) throws SSException {
        try {
            tagRelationDao.addTagRelation(entityId, tagId, relationClass);

        } catch (Exception e) {
            // Because the catch takes Exception, an SSException raised inside the DAO is also
            // logged and swapped for the generic system one.
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public void addAllTagRelationByEntityId(Integer entityId, Collection<Integer> tagIds, Class<?> relationClass) throws SSException {
        try {
            // The whole collection goes to the DAO in one call; how empty or duplicate ids are
            // handled is left to TagRelationDao.
            tagRelationDao.addAllTagRelationByEntityId(entityId, tagIds, relationClass);

        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public void addAllTagRelationByTagId(Integer tagId, Collection<Integer> entityIds, Class<?> relationClass) throws SSException {
        try {
            // Mirror of the entity-side bulk add: one tag id against many entity ids, again in a
            // single DAO call.
            tagRelationDao.addAllTagRelationByTagId(tagId, entityIds, relationClass);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public void deleteTagRelation(Integer entityId, Integer tagId, Class<?> relationClass) throws SSException {
        try {
            tagRelationDao.deleteTagRelation(entityId, tagId, relationClass);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public void deleteByEntityId(Integer entityId, Class<?> relationClass) throws SSException {
        try {
            tagRelationDao.deleteByEntityId(entityId, relationClass);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public void deleteByTagId(Integer tagId, Class<?> relationClass) throws SSException {
        try {
            tagRelationDao.deleteByTagId(tagId, relationClass);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public List<Integer> queryEntityIdByTagId(Integer tagId, Class<?> relationClass) throws SSException {
        try {
            // The DAO's list is returned as is, with no filtering here.
            return tagRelationDao.queryEntityIdByTagId(tagId, relationClass);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }

    @Override
    public List<Tag> queryTagByEntityId(Integer entityId, Class<?> relationClass) throws SSException {
        try {
            return tagRelationDao.queryTagByEntityId(entityId, relationClass);
        } catch (Exception e) {
            LogClerk.errLog.error(e);
            throw SSException.get(ExceptionMes.SYSEXCEPTION);
        }
    }


}
