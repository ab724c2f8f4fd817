package com.cmcm.cmgame.ad;

/** The big ad a game list entry carries (GameHistoryItem.listBigAd); nothing in the tree fills it. */
public class BigAdHolder {
}
