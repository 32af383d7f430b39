/*
 * Stand-in for AndroidX's ActionBar over the framework one: e, d and f are
 * setDisplayHomeAsUpEnabled, setDisplayShowHomeEnabled and setDisplayShowTitleEnabled.
 */
package androidx.appcompat.app;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void e(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void d(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void f(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }
}
