/*
 * Tree node for a tag: it wraps a Tag and keeps its children in a concurrent skip-list map ordered
 * by TagChild, with each child key mapped to its tag id.
 */
package com.alrato.tagv3.common.dto;

import com.alrato.tagv3.common.entity.Tag;

import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * tag分类树节点
 */
public class TagDTO {
    private Tag tag;
    SortedMap<TagChild, Integer> children = new ConcurrentSkipListMap<TagChild, Integer>();
    public void addChild(Tag tag) {
        TagChild child = new TagChild(tag.getId(), tag.getWeight());
        this.children.put(child, child.getTagId());
    }

    /**
     * The skip-list finds keys through compareTo, so the weight passed here must equal the weight
     * used when the child was added, or nothing is removed.
     */
    public void removeChild(Integer tagId, Integer weight) {
        TagChild child = new TagChild(tagId, weight);
        this.children.remove(child);
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public SortedMap<TagChild, Integer> getChildren() {
        return children;
    }

    public void setChildren(SortedMap<TagChild, Integer> children) {
        this.children = children;
    }
}
