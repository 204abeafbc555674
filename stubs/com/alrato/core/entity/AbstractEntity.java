/*
 * Stand-in: replaces the maker's core library (com.alrato.core), which can't be had here.
 * Only the members that tagv3 calls.
 */
package com.alrato.core.entity;

import java.io.Serializable;

/**
 * 实体基类
 */
public abstract class AbstractEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
