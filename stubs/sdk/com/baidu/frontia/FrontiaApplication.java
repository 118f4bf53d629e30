// Stand-in for the Baidu Frontia SDK: FrontiaApplication, the Application its services start from.
// Plain: an Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
