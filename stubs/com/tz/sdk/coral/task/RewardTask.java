// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. A reward task of a card ad.
package com.tz.sdk.coral.task;

public class RewardTask {
}
