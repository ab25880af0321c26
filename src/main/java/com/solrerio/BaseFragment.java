package com.solrerio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments: progress through the host BaseActivity, the soft keyboard, and
 * the answer to permission requests. When all permissions of a request are granted, the
 * fragment's methods annotated {@code @AfterPermissionGranted(requestCode)} run; otherwise a
 * fragment that implements PermissionHelper.PermissionCallbacks is told which were denied.
 */
public class BaseFragment extends Fragment {

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    public void hideLoading() {
        hideProgress();
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Whether the fragment is attached to its activity.
     */
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Package-private: fragments in other packages keep their own hideKeyboard.
     */
    void hideKeyboard() {
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            runAfterPermissionGranted(requestCode);
        } else if (this instanceof PermissionHelper.PermissionCallbacks) {
            ((PermissionHelper.PermissionCallbacks) this).onPermissionsDenied(requestCode, denied);
        }
    }

    private void runAfterPermissionGranted(int requestCode) {
        for (Class<?> type = getClass(); type != BaseFragment.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation != null && annotation.value() == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(this);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException("Cannot run " + method.getName(), e);
                    }
                }
            }
        }
    }
}
