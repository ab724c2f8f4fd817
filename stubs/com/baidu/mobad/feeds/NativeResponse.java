// Stand-in for the Baidu ad SDK (com.baidu.mobads): no registry serves it. A native ad's data.
package com.baidu.mobad.feeds;

public interface NativeResponse {
}
