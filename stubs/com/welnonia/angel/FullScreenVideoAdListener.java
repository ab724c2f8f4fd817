// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. Full-screen
// video callbacks (nothing calls them).
package com.welnonia.angel;

public interface FullScreenVideoAdListener {
}
