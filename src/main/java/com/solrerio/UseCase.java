package com.solrerio;

/**
 * Base of the use cases. A use case is run by UseCaseHandler with its request values; it reports
 * its result through the callback that getUseCaseCallback() returns.
 */
public abstract class UseCase {

    /**
     * Data passed to a use case.
     */
    public interface RequestValues {
    }

    /**
     * Data a use case hands back on success.
     */
    public interface ResponseValue {
    }

    /**
     * Data a use case hands back on failure.
     */
    public interface ErrorValue {
    }

    /**
     * Receives the result of a use case.
     */
    public interface UseCaseCallback {
        void onSuccess(Object responseValue);

        void onError(Object errorValue);
    }

    private RequestValues requestValues;
    private UseCaseCallback useCaseCallback;

    public void setRequestValues(RequestValues requestValues) {
        this.requestValues = requestValues;
    }

    public void setUseCaseCallback(UseCaseCallback useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    public UseCaseCallback getUseCaseCallback() {
        return useCaseCallback;
    }

    void run() {
        executeUseCase(requestValues);
    }

    protected abstract void executeUseCase(RequestValues requestValues);

    /**
     * Called when the screen that uses this use case starts; use cases that listen for device
     * answers register here.
     */
    public void onStart() {
    }

    /**
     * Called when the screen that uses this use case stops.
     */
    public void onStop() {
    }
}
