// Stand-in for the Baidu location SDK: the service modes of LocationClient.
package com.baidu.location;

public enum LocServiceMode {
    Immediat
}
