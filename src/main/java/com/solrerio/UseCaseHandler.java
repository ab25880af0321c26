/*
 * Runs a use case on the calling thread and moves its results to the main thread. execute stores
 * the request values and a wrapping callback on the use case, then calls run, which passes the
 * values to executeUseCase. When the use case reports through getUseCaseCallback, the wrapper
 * calls the caller's callback at once if it is already on the main looper, and otherwise posts the
 * call through a Handler bound to the main looper.
 */
package com.solrerio;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs use cases and hands their results to the caller on the main thread.
 */
public class UseCaseHandler {
    private static UseCaseHandler instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UseCaseHandler getInstance() {
        if (instance == null) {
            instance = new UseCaseHandler();
        }
        return instance;
    }

    public void execute(UseCase useCase, UseCase.RequestValues values,
                        UseCase.UseCaseCallback callback) {
        useCase.setRequestValues(values);
        // Both setters must come before run, because executeUseCase may report at once; a later
        // execute on the same instance replaces this callback.
        useCase.setUseCaseCallback(new MainThreadCallback(callback));
        useCase.run();
    }

    /**
     * Passes each result on directly on the main thread, and posts it there from other threads.
     */
    private class MainThreadCallback implements UseCase.UseCaseCallback {
        private final UseCase.UseCaseCallback callback;

        MainThreadCallback(UseCase.UseCaseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(final Object responseValue) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(responseValue);
                }
            });
        }

        @Override
        public void onError(final Object errorValue) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(errorValue);
                }
            });
        }
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
