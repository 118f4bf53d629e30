// Stand-in for the network library's task callbacks; Post calls them on the main thread.
package com.sankuai.common.net;

public interface TaskListener<T> {

    void onPreExcute();

    void onSuccess(T result) throws Exception;

    void onException(Exception ex);

    void onInterrupted(Exception ex);

    void onFinally();
}
