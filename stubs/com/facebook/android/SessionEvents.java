// Stand-in for the Facebook SDK sample's SessionEvents: static fan-out of login and logout events.
package com.facebook.android;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SessionEvents {
    public interface AuthListener {
        void onAuthSucceed();
        void onAuthFail(String error);
    }

    public interface LogoutListener {
        void onLogoutBegin();
        void onLogoutFinish();
    }

    /**
     * Unlike the sample's plain linked lists, these copy-on-write lists let a listener add or
     * remove listeners during a fan-out without breaking the loop.
     */
    private static final CopyOnWriteArrayList<AuthListener> sAuth = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<LogoutListener> sLogout = new CopyOnWriteArrayList<>();

    private SessionEvents() {}

    public static void addAuthListener(AuthListener l) { sAuth.add(l); }
    public static void removeAuthListener(AuthListener l) { sAuth.remove(l); }
    public static void addLogoutListener(LogoutListener l) { sLogout.add(l); }
    public static void removeLogoutListener(LogoutListener l) { sLogout.remove(l); }

    public static void onLoginSuccess() { for (AuthListener l : sAuth) l.onAuthSucceed(); }
    public static void onLoginError(String error) { for (AuthListener l : sAuth) l.onAuthFail(error); }
    public static void onLogoutBegin() { for (LogoutListener l : sLogout) l.onLogoutBegin(); }
    public static void onLogoutFinish() { for (LogoutListener l : sLogout) l.onLogoutFinish(); }
}
