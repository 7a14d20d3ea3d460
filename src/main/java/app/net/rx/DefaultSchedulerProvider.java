/*
 * Lazily creates one shared provider; getInstance is synchronized, so concurrent first callers get
 * the same instance.
 */
package app.net.rx;

import androidx.annotation.Nullable;

public class DefaultSchedulerProvider implements SchedulerProvider {

    @Nullable
    public static DefaultSchedulerProvider instance;

    public static synchronized DefaultSchedulerProvider getInstance() {
        if (instance == null) {
            instance = new DefaultSchedulerProvider();
        }
        return instance;
    }
}
