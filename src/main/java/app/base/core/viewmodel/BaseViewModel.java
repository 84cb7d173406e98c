package app.base.core.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Common parent of the MVVM screens' view models (gsbasecomponent activity/fragment bases).
 */
public class BaseViewModel extends ViewModel {
}
