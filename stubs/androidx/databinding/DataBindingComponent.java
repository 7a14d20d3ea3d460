/*
 * Stand-in for the data binding runtime's component (androidx.databinding:databinding-runtime,
 * not served here). The app defines no binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
