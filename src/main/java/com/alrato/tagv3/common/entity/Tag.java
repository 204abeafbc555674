/*
 * Holds one tag row as a JPA entity mapped to the tag table. The database assigns the id when the
 * row is inserted, pId and className map to the p_id and class_name columns, and name and weight
 * map by field name. clone gives a field-by-field copy through Object.clone, which the Cloneable
 * marker allows.
 */
package com.alrato.tagv3.common.entity;

import com.alrato.core.entity.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 描述
 * tag实体：pId 为 0 是树根，-1 是单独的标签，其余为父节点id
 */
@Entity
@Table(name = "tag")
public class Tag extends AbstractEntity implements Cloneable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String name;

    @Column(name = "p_id")
    private Integer pId;

    /**
     * Orders siblings: the tests expect children listed by ascending weight, with ties broken by
     * ascending id.
     */
    private Integer weight;

    /** 所属类的简单类名*/
    @Column(name = "class_name")
    private String className;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getpId() {
        return pId;
    }

    public void setpId(Integer pId) {
        this.pId = pId;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Object.clone copies each field, and every field is an immutable Integer or String, so the
     * copy can be changed without touching the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
