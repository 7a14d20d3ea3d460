/*
 * Implemented by the presenter's view to learn whether a load succeeded or failed.
 */
package e.j.a.presenter;

public interface DataCallback {
    void getDataSuccess();
    void getDataFail();
}
