package com.landanix.xiyou;

import java.security.Permission;

/** Turns System.exit into a SecurityException, so that a test (or Play) sees the app exit and goes on. */
public final class ExitTrap extends SecurityManager implements AutoCloseable {
    public volatile boolean exited;
    private final SecurityManager previous = System.getSecurityManager();

    public ExitTrap() {
        System.setSecurityManager(this);
    }

    @Override
    public void checkExit(int status) {
        exited = true;
        throw new SecurityException("the app called System.exit(" + status + ")");
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void close() {
        System.setSecurityManager(previous);
    }
}
