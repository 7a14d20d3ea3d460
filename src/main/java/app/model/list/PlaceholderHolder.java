package app.model.list;

/**
 * Has no fields or methods, so an instance carries no state.
 */
public class PlaceholderHolder {
}
