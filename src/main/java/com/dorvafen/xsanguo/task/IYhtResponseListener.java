/*
 * Receives YhtService.submit's outcome: a parsed response, or a failure message.
 */
package com.dorvafen.xsanguo.task;

/**
 * 处理服务器返回结构
 *
 */
public interface IYhtResponseListener {
    public void onYhtResponse(YhtResponse response);

    public void onYhtFailed(String message);
}
