/*
 * Empty abstract class that extends AppScope and adds no members.
 */
package app.text;

import app.coroutine.AppScope;

public abstract class TextBase extends AppScope {
}
