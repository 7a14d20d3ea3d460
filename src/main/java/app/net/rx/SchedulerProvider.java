/*
 * Empty interface that DefaultSchedulerProvider implements; it declares no methods.
 */
package app.net.rx;

public interface SchedulerProvider {
}
