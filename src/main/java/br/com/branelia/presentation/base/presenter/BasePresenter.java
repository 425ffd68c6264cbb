/*
 * Base for presenters that receive the screen's lifecycle, result and permission callbacks; every
 * hook is empty here, and @CallSuper asks overriding subclasses to still call the base version.
 */
package br.com.branelia.presentation.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BasePresenter {

    /**
     * Each call returns a new anonymous subclass whose hooks all stay empty.
     */
    @NonNull
    public static BasePresenter nullPresenter(@NonNull Context context) {
        return new BasePresenter() {
        };
    }

    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // nothing
    }

    @CallSuper
    public void onStart() {
        // nothing
    }

    @CallSuper
    public void onResume() {
        // nothing
    }

    @CallSuper
    public void onPause() {
        // nothing
    }

    @CallSuper
    public void onStop() {
        // nothing
    }

    @CallSuper
    public void onDestroy() {
        // nothing
    }

    @CallSuper
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // nothing
    }

    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // nothing
    }

    @CallSuper
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // nothing
    }
}
