// Stand-in for the Baidu location SDK: the callback that gets each answer as a JSON string.
package com.baidu.location;

public interface ReceiveListener {

    void onReceive(String result);

}
