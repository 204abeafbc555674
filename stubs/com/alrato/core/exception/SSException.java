/*
 * Stand-in: replaces the maker's core library (com.alrato.core), which can't be had here.
 * Only the members that tagv3 calls.
 */
package com.alrato.core.exception;

/**
 * 业务异常，只带类别
 */
public class SSException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ExceptionMes exceptionMes;

    private SSException(ExceptionMes exceptionMes) {
        super(exceptionMes.name());
        this.exceptionMes = exceptionMes;
    }

    public static SSException get(ExceptionMes exceptionMes) {
        return new SSException(exceptionMes);
    }

    public ExceptionMes getExceptionMes() {
        return exceptionMes;
    }
}
