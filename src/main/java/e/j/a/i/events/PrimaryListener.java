package e.j.a.i.events;

/**
 * Listener for changes of the primary state.
 */
public interface PrimaryListener {

    /**
     * Receives whether setting the primary state succeeded.
     */
    void onSetPrimary(boolean isSuccess);

}
