package android.databinding;

/**
 * What the data binding compiler generates: the getters of the binding adapters that need an
 * instance; the app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
