package ej;

/**
 * An action on one value that gives a result: the program's own form of a one-argument callback
 * (event handlers such as EventHandlerLambda implement it).
 */
public interface l_2 {
	Object invoke(Object value);
}
