package com.qihoo.gamecenter.sdk.login.common;

/**
 * The login side's name for the host activity's lifecycle; one control type serves both sides.
 */
public interface ActivityControlInterface extends com.qihoo.gamecenter.sdk.common.ActivityControlInterface {
}
