/*
 * Abstract base whose subclasses show a message given as a string resource ID.
 */
package app.toast;

public abstract class BaseToaster {

    public abstract void showMessage(int resId);
}
