package com.qihoo.gamecenter.sdk.common;

/**
 * The carriers' pay routes the pay config switches on (AccessTokenHelper.getOperatorType: a bit
 * set, one bit a route).
 */
public final class QHSDKUtils {

    private QHSDKUtils() {
    }

    public enum OPERATOR {
        /** China Unicom's SMS pay (UnicomPayUtils). */
        CUCC_KD(1);

        private final int flag;

        OPERATOR(int flag) {
            this.flag = flag;
        }

        public boolean available(int operatorType) {
            // True when the route's bit is set: type 3 includes CUCC_KD (1).
            return (operatorType & flag) != 0;
        }
    }
}
