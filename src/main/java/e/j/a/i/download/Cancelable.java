package e.j.a.i.download;

/**
 * One-call contract for stopping an operation that is still running.
 */
public interface Cancelable {
    void cancel();
}
