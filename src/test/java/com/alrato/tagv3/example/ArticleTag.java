package com.alrato.tagv3.example;

import com.alrato.tagv3.common.entity.TagRelation;

import javax.persistence.Table;

/**
 * The caller's relation class: links its articles to tags in the table article_tag.
 */
@Table(name = "article_tag")
public class ArticleTag extends TagRelation {

    private static final long serialVersionUID = 1L;

    /** The caller creates its relation table: an entity id and a tag id column. */
    public static final String DDL = "CREATE TABLE IF NOT EXISTS article_tag (entity_id INT, tag_id INT)";

    private Integer tagId;
    private Integer entityId;

    @Override
    public Integer getTagId() {
        return tagId;
    }

    @Override
    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    @Override
    public Integer getEntityId() {
        return entityId;
    }

    @Override
    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }
}
