package com.qihoo.gamecenter.sdk.login.common;

/**
 * The login side's name for handing a result back to the game.
 */
public interface ActivityInitInterface extends com.qihoo.gamecenter.sdk.common.ActivityInitInterface {
}
