/*
 * Stand-in: replaces the maker's core library (com.alrato.core), which can't be had here.
 * Only the members that tagv3 calls.
 */
package com.alrato.core.dao;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.support.SqlSessionDaoSupport;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * MyBatis dao基类，getSqlSession() 来自 SqlSessionDaoSupport
 */
public abstract class AbstractBaseDao extends SqlSessionDaoSupport {

    @Autowired
    @Override
    public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
        super.setSqlSessionFactory(sqlSessionFactory);
    }
}
