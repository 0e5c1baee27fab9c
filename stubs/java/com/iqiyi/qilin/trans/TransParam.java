/*
 * Ad-attribution SDK stand-in (iQiyi QiLin settings): the real service can't be reached here.
 */
package com.iqiyi.qilin.trans;

public class TransParam {

    public enum LogLevel {
        LOG_DEBUG, LOG_INFO
    }
}
