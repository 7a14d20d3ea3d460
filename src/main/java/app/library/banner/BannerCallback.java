/*
 * Declares a public interface with no methods of its own.
 */
package app.library.banner;

public interface BannerCallback {
}
