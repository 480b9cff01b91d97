package ej;

/**
 * An action with no argument that gives a result: the program's own form of Kotlin's Function0,
 * so that an implementation can also be handed to Kotlin code as () -> Any?.
 */
public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
	@Override
	Object invoke();
}
