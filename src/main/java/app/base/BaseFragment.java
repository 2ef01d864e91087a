/*
 * Builds a screen's view and view model in onCreateView: the subclass supplies the binding, a new
 * repository and the Application, and a reflective factory hands them to a fitting public
 * constructor of the view-model class. The provider is scoped to this fragment, so the factory
 * runs only while the fragment's store holds no model of that class; otherwise the existing model
 * comes back and the new repository goes unused. Both getters return null until onCreateView has
 * run.
 */
package app.base;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.u2_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.peldeno.app220990.ui.activities.HomeActivity;

import java.lang.reflect.Constructor;

/**
 * The screens' base: builds the view binding, the repository and, from them, the screen's view model.
 * The view model's constructor takes the repository, and the Application after it when it is an
 * AndroidViewModel.
 */
public abstract class BaseFragment<VM extends ViewModel, VB extends ViewBinding, R extends BaseRepository>
        extends Fragment {

    private VB binding;
    private VM viewModel;

    /** Where the screen's ApiService is built from: the WordPress API base URL. */
    protected final String remoteDataSource = u2_2.x;

    protected abstract VB createBinding(@NonNull LayoutInflater inflater, ViewGroup container);

    protected abstract R createRepository();

    protected abstract Class<? extends VM> getViewModelClass();

    protected abstract Application provideApplication();

    public VB getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        R repository = createRepository();
        Application application = provideApplication();
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                try {
                    // getConstructors lists only public constructors, in no fixed order, and the
                    // first that fits wins; a class with both a no-argument and a repository
                    // constructor may get either one.
                    for (Constructor<?> constructor : modelClass.getConstructors()) {
                        Class<?>[] types = constructor.getParameterTypes();
                        if (types.length == 0) return (T) constructor.newInstance();
                        // isInstance needs the parameter type to be the repository's class or a
                        // supertype of it; a null repository matches nothing, so the loop falls
                        // through to the exception below.
                        if (types.length == 1 && types[0].isInstance(repository)) {
                            return (T) constructor.newInstance(repository);
                        }
                        // The repository must come first and the Application second; the reverse
                        // order is not tried.
                        if (types.length == 2 && types[0].isInstance(repository)
                                && types[1].isInstance(application)) {
                            return (T) constructor.newInstance(repository, application);
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    // Reflection failures, including an exception thrown inside the constructor,
                    // reach the caller as IllegalStateException.
                    throw new IllegalStateException(e);
                }
                throw new IllegalArgumentException("No constructor of " + modelClass + " takes " + repository);
            }
        };
        viewModel = new ViewModelProvider(this, factory).get(getViewModelClass());
        return binding.getRoot();
    }

    /** Opens [fragment] on top of this screen in the home window's stack. */
    public void navigateTo(Fragment fragment) {
        ((HomeActivity) requireActivity()).loadFragment(fragment, true);
    }
}
