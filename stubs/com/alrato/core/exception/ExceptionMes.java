/*
 * Stand-in: replaces the maker's core library (com.alrato.core), which can't be had here.
 * Only the members that tagv3 calls.
 */
package com.alrato.core.exception;

/**
 * 异常类别
 */
public enum ExceptionMes {
    SYSEXCEPTION
}
