package tk;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Marks a method that takes events of the program's event bus ({@link SharedEventBus}): a public method
 * with one parameter, the event type; the thread mode says where it runs.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventBusSubscribe
{
	ThreadMode threadMode() default ThreadMode.POSTING;

	boolean sticky() default false;

	int priority() default 0;
}
