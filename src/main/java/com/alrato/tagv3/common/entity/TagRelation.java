/*
 * Abstract entity linking one tag id to one entity id; subclasses supply the storage for both
 * through these accessors.
 */
package com.alrato.tagv3.common.entity;

import com.alrato.core.entity.AbstractEntity;

/**
 * 描述
 * tag与实体的关系类
 */
public abstract class TagRelation extends AbstractEntity {

    private static final long serialVersionUID = 1862347828882800000L;

    public abstract Integer getTagId();

    public abstract void setTagId(Integer tagId);

    public abstract Integer getEntityId();

    public abstract void setEntityId(Integer entityId);
}
