package com.pelsavio.landedor_sdk.service;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets the chat server's Retrofit interface (EndPointService) return io.reactivex.Observable:
 * each subscription runs the call once, emits the body of a successful response and completes,
 * or signals an HttpException for an unsuccessful one.
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public Observable<Object> adapt(Call<Object> call) {
                return Observable.create(emitter -> {
                    Call<Object> copy = call.clone();
                    emitter.setCancellable(copy::cancel);
                    Response<Object> response = copy.execute();
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        emitter.onNext(response.body());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new HttpException(response));
                    }
                });
            }
        };
    }
}
