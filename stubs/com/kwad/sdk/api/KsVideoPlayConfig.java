// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): no registry serves it. Play options (the code passes none).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
