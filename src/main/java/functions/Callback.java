package functions;

import kotlin.jvm.functions.Function1;

/**
 * A callback of one value: invoke(value) handles it and gives back a result (kotlin's Unit when
 * there is none). It is a kotlin function, so Kotlin code can call and pass it as one.
 */
public interface Callback<P, R> extends Function1<P, R> {
}
