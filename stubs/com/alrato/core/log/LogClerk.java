/*
 * Stand-in: replaces the maker's core library (com.alrato.core), which can't be had here.
 * Only the members that tagv3 calls.
 */
package com.alrato.core.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日志
 */
public final class LogClerk {

    public static final Log errLog = LogFactory.getLog("errLog");

    private LogClerk() {
    }
}
