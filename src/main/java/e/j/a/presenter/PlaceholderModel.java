/*
 * Empty model type held by HomePresenter, with no fields or methods.
 */
package e.j.a.presenter;

public class PlaceholderModel {
}
