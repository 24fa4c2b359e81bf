// Stand-in for the WeChat SDK's API handle: the app only declares a field of this type.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
