/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which no
 * registry here serves. Only the members that this program and its libraries call.
 */
package androidx.databinding;

/** Marker for the component handed to bindings; this program passes none of its own. */
public interface DataBindingComponent {
}
