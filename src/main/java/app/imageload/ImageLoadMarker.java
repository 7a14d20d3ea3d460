package app.imageload;

/**
 * Marker interface with no members.
 */
public interface ImageLoadMarker {
}
