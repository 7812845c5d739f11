/*
 * Stand-in for android.viewbinding.ViewBinding (com.android.databinding:viewbinding), which the
 * data binding library's ViewDataBinding implements and which is not served.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
