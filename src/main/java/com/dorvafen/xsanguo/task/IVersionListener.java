/*
 * Callback for the version check, invoked when play may continue.
 */
package com.dorvafen.xsanguo.task;

/**
 * 处理版本号检查过程
 *
 */
public interface IVersionListener {
    public void onVersionOK();
}
