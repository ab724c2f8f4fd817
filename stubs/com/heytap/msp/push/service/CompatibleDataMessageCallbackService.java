// Stand-in for OPPO HeyTap push's CompatibleDataMessageCallbackService (com.heytap.msp.push, no public artifact): the older push channel's service.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
