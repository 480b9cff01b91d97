/*
 * Declares the four callbacks that a consumer of pushed items receives.
 */
package rx.scheduler;

import disposables.Disposable;

public interface Observer {
    void onComplete();

    void onError(Throwable th);

    void onNext(Object obj);

    void onSubscribe(Disposable disposable);
}
