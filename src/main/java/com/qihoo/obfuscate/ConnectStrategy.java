/*
 * Base for the connection attempts AccountServiceConnector tries in order; a subclass reports
 * whether it applies, then whether its attempt connected.
 */
package com.qihoo.obfuscate;

abstract class ConnectStrategy {
    final AccountServiceConnector connector;

    private ConnectStrategy(final AccountServiceConnector connector) {
        this.connector = connector;
    }

    ConnectStrategy(final AccountServiceConnector accountServiceConnector, final byte b) {
        this(accountServiceConnector);
    }

    public abstract boolean isAvailable();

    public abstract boolean tryConnect();
}
