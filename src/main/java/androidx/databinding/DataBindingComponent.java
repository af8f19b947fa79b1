package androidx.databinding;

/**
 * The data-binding compiler's component interface, which databinding-runtime's classes.jar leaves
 * out; this app's layouts need no binding adapters from it.
 */
public interface DataBindingComponent {
}
