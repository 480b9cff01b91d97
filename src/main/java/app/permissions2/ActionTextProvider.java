package app.permissions2;

import functions.Callback;

/** Gives the text of a permission page's action button: invoke(context) returns it. */
public interface ActionTextProvider extends Callback<Object, Object> {
}
