/*
 * Implements TagDao by running statements under the com.alrato.tagv3.dao. prefix through
 * getSqlSession(). The bulk delete runs under a REQUIRED transaction.
 */
package com.alrato.tagv3.dao.impl;

import com.alrato.core.dao.AbstractBaseDao;
import com.alrato.tagv3.common.entity.Tag;
import com.alrato.tagv3.dao.TagDao;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository("tagDao")
public class TagDaoImpl extends AbstractBaseDao implements TagDao{
    private String getNameSpace() {
        return "com.alrato.tagv3.dao.";
    }
    @Override
    public List<Tag> queryTagByClass(String className) throws Exception{
        // The class name string is passed directly as the only statement parameter, with no map
        // around it.
        return getSqlSession().selectList(getNameSpace() + "queryTagByClass", className);
    }

    @Override
    public List<Tag> queryForTagDTOInit() throws Exception{
        // Takes no parameter and loads every tag in one call.
        return getSqlSession().selectList(getNameSpace() + "queryForTagDTOInit");
    }
    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void deleteAllTag(Collection<Integer> ids) throws Exception {
        Map<String, Object> param = new HashMap<String, Object>();
        // The id collection goes in a map under the key ids.
        param.put("ids", ids);
        getSqlSession().delete(getNameSpace() + "deleteAllTag", param);
    }
}
