/*
 * Holds a tag id and a weight as a child key, ordered by ascending weight and then by ascending
 * tag id.
 */
package com.alrato.tagv3.common.dto;

public class TagChild implements Comparable<TagChild>{
    private Integer tagId;
    private Integer weight;

    public TagChild(Integer tagId, Integer weight) {
        this.tagId = tagId;
        this.weight = weight;
    }

    public Integer getTagId() {
        return tagId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    @Override
    public int compareTo(TagChild o) {
        // Weights 3 and 5 give 3 - 5 = -2, so the lighter child sorts first; equal weights fall
        // through to the difference of the ids.
        if(!weight.equals(o.weight)) {
            return weight - o.weight;
        }
        return tagId - o.tagId;
    }
}
