/*
 * Declares an empty final CompletionListener subtype with no behaviour of its own.
 */
package app.dorlenor;

import webcore.CompletionListener;

public final class DefaultInterceptorRule extends CompletionListener {
}
