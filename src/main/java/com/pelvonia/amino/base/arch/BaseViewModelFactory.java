/*
 * Creates ViewModels whose constructor takes the Application and a shared IViewController, so a
 * ViewModel can post UI messages that its activity or fragment observes. A single factory is
 * cached statically along with a weak reference to the activity it was made for. A call with a
 * different activity, or after that activity has been collected, builds a new factory and
 * therefore a new view controller. Classes that are not AndroidViewModel fall back to
 * NewInstanceFactory's no-argument creation.
 */
package com.pelvonia.amino.base.arch;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelvonia.amino.base.utils.GlobalContext;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

public class BaseViewModelFactory extends ViewModelProvider.NewInstanceFactory {

  private static BaseViewModelFactory sInstance;

  private IViewController viewController;

  private static WeakReference<Context> sContextRef;

  public static BaseViewModelFactory getInstance(FragmentActivity activity) {
    // Activities are compared by identity. Example: A gets a factory, then B replaces the cache,
    // and A's next call builds yet another factory rather than getting its old one back.
    if (sContextRef == null || activity != sContextRef.get()) {
      sInstance = new BaseViewModelFactory();

      sContextRef = new WeakReference<Context>(activity);
    }
    return sInstance;
  }


  public static BaseViewModelFactory getInstance(Fragment fragment) {
    // Must be called while the fragment is attached to an AppCompatActivity; the fragment then
    // shares its host activity's factory.
    return BaseViewModelFactory.getInstance((AppCompatActivity) fragment.getContext());
  }

  private BaseViewModelFactory() {
    // Each factory owns one BaseViewControllerImp and gives it to every AndroidViewModel it
    // creates.
    viewController = new BaseViewControllerImp();
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
      //noinspection TryWithIdenticalCatches
      try {
        // Requires a public (Application, IViewController) constructor; any reflective failure
        // becomes a RuntimeException that names the class.
        return modelClass.getConstructor(Application.class, IViewController.class).newInstance(GlobalContext.getApplication(), viewController);
      } catch (NoSuchMethodException e) {
        throw new RuntimeException("Cannot create an instance of " + modelClass, e);
      } catch (IllegalAccessException e) {
        throw new RuntimeException("Cannot create an instance of " + modelClass, e);
      } catch (InstantiationException e) {
        throw new RuntimeException("Cannot create an instance of " + modelClass, e);
      } catch (InvocationTargetException e) {
        throw new RuntimeException("Cannot create an instance of " + modelClass, e);
      }
    }
    return super.create(modelClass);
  }
}
