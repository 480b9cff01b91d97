/*
 * Declares a single operation that builds a ParsedRecord from a JSON object with an AppListAdapter
 * as context; it may throw JSONException.
 */
package app.parse;

import org.json.JSONException;
import org.json.JSONObject;

import adapter.AppListAdapter;

public interface RecordParser {

    ParsedRecord parse( AppListAdapter context, JSONObject json )
            throws JSONException;

}
