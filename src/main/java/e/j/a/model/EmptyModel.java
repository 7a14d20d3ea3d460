/*
 * Empty model type with no fields or methods of its own.
 */
package e.j.a.model;

public class EmptyModel {
}
