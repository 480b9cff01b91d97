package app.functions;

/**
 * A step without arguments that gives back a result: invoke(). It is a kotlin function, so Kotlin
 * lambdas can stand for it.
 */
public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}
