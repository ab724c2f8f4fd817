// Stand-in for the "angel" ad SDK's (com.welnonia.angel) native ad: no registry serves the SDK.
package com.welnonia.angel;

public class NativeAd {
}
