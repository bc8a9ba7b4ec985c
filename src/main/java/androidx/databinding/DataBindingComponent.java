package androidx.databinding;

/**
 * The component handed to every binding. The app declares no binding adapters that need an
 * instance, so it has no methods.
 */
public interface DataBindingComponent {
}
