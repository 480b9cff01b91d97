/*
 * Handles the positive button of the add and edit dialogs on the URL black/white-list screen. Both
 * paths read the name and URL fields from the dialog view, normalize the URL and reject a blank
 * result with a toast. Adding widens the URL into up to three wildcard variants, stores each one
 * the presenter lacks, then reloads the list. Editing passes the new URL to the repository
 * executor and replaces the cached pattern for the selected item under the pattern store's lock.
 * It then clears the selection and reloads.
 */
package app.wtp;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.callbacks2.TaskRunnable;
import app.coroutine.AppScope;
import app.core2.TmmsLogger2;
import app.fraud.WtpRepository;
import app.shield.DomainResultCache;
import app.urlpattern.PatternStore;
import app.urlpattern.UrlPattern;

import wtp.WhitelistStore;

import com.pelsavio.tmmssuite.consumer.wtp.common.WtpBWListActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.Iterator;
import java.util.List;
import zf.UrlHelper;

public final class BwItemDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 runs the add path; any other value runs the edit path.
     */
    public final int action;
    public final WtpBWListActivity activity;
    public final View view;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                WtpBWListActivity addActivity = activity;
                View dialogView = view;
                // The domain result cache is emptied first, even when the input later turns out
                // invalid.
                DomainResultCache.clear();
                String name = ((EditText) dialogView.findViewById(R.id.alitem_name)).getText().toString();

                // Only the add path trims the URL; the edit path passes the raw text to
                // normalizeUrl.
                String url = ((EditText) dialogView.findViewById(R.id.alitem_url)).getText().toString().trim();

                if (name.length() <= 0)
                    name = "";
                if (url.length() <= 0)
                    url = "";

                String urlInput = AppScope.normalizeUrl(url);

                boolean isValid = true;

                // A null or whitespace-only normalized URL is rejected with the long toast
                // (duration 1), and nothing is stored.
                if (!(urlInput != null) || !(urlInput.trim().length() > 0))
                    isValid = false;

                if (!isValid) {
                    Toast.makeText(addActivity.getApplicationContext(), R.string.Invalid_URL, 1).show();
                    return;
                }

                String inputUrl = urlInput;

                // Widen the entered URL into a wildcard pattern (path and subdomain)
                try {
                    if (inputUrl.endsWith("/")) {
                        inputUrl = inputUrl + "*";
                    } else {
                        if (!inputUrl.contains("/*")) {
                            int mindex = inputUrl.indexOf("//");
                            int pmindex = inputUrl.substring((mindex < 0 ? (-2) : mindex) + 2)
                                    .contains("/") ? -1 : 1;

                            if (pmindex == 1) {
                                inputUrl = inputUrl + "/*";
                            }
                        }
                    }

                    if (inputUrl.contains("//www.") || inputUrl.startsWith("www.")) {
                        inputUrl = inputUrl.replaceFirst("www.", "*.");
                    } else if ((inputUrl.contains("//m.")) || inputUrl.startsWith("m.")) {
                        inputUrl = inputUrl.replaceFirst("m.", "*.");
                    } else if (!(inputUrl.contains("*.") || inputUrl.contains(".*"))) {
                        int schemeEnd = UrlHelper.schemeEnd(inputUrl);
                        inputUrl = schemeEnd < 0 ? "*." + inputUrl
                                : inputUrl.substring(0, schemeEnd + 3) + "*." + inputUrl.substring(schemeEnd + 3);
                    }
                } catch (Exception e) {
                    // Any exception stops the widening, and whatever inputUrl holds at that point
                    // is still used below.
                    e.printStackTrace();
                }

                String logTag = "WtpBWUtil";
                StringBuilder sb = new StringBuilder();
                sb.append("assistUrl: ");
                sb.append(inputUrl);
                TmmsLogger2.warnTagged(logTag, sb.toString());

                String strippedUrl = (inputUrl != null && inputUrl.startsWith("*.")) ? inputUrl.substring(2) : inputUrl;

                // Each of the three variants is looked up separately in the presenter's current
                // list.
                boolean urlExists = addActivity.presenter.containsUrl(urlInput);
                boolean assistedExists = addActivity.presenter.containsUrl(inputUrl);
                boolean strippedExists = addActivity.presenter.containsUrl(strippedUrl);

                // If all three already exist, nothing is added and the failure toast shows.
                // Otherwise each missing variant is added, skipping one that is empty or equal to
                // an earlier variant, so the same string is never added twice.
                if (!urlExists || !assistedExists || !strippedExists) {
                    if (!urlExists) {
                        WtpPresenter wtpPresenter = addActivity.presenter;
                        WhitelistStore.core.addBwItem(wtpPresenter.type, urlInput, name);
                    }
                    if (!assistedExists && !TextUtils.isEmpty(inputUrl) && !inputUrl.equals(urlInput)) {
                        WtpPresenter wtpPresenter = addActivity.presenter;
                        WhitelistStore.core.addBwItem(wtpPresenter.type, inputUrl, name);
                    }
                    if (!strippedExists && !TextUtils.isEmpty(strippedUrl) && !strippedUrl.equals(urlInput) && !strippedUrl.equals(inputUrl)) {
                        WtpPresenter wtpPresenter = addActivity.presenter;
                        WhitelistStore.core.addBwItem(wtpPresenter.type, strippedUrl, name);
                    }

                    addActivity.presenter.load();
                    // List types 2 and 3 get the blocked-added message; every other type gets the
                    // approved-added one.
                    Toast.makeText(addActivity.getApplicationContext(), (addActivity.listType == 2 || addActivity.listType == 3) ? R.string.wtp_url_blocked_added :
                            R.string.wtp_url_approved_added, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(addActivity.getApplicationContext(), R.string.add_exception_failed, Toast.LENGTH_LONG).show();
                }
                return;

            default:
                WtpBWListActivity editActivity = activity;

                View view = this.view;

                // Unlike the add path, neither field is trimmed before use.
                String editName = ((EditText) view.findViewById(R.id.alitem_name)).getText().toString();
                String editUrl = ((EditText) view.findViewById(R.id.alitem_url)).getText().toString();

                if (editName.length() <= 0) {
                    editName = "";
                }

                if (editUrl.length() <= 0) {
                    editUrl = "";
                }

                String editUrlInput = AppScope.normalizeUrl(editUrl);

                boolean isEditValid = true;

                if (!(editUrlInput != null) || !(editUrlInput.trim().length() > 0))
                    isEditValid = false;

                if (!isEditValid) {
                    Toast.makeText(editActivity.getApplicationContext(), R.string.Invalid_URL, 1).show();
                    return;
                }

                WtpPresenter editPresenter = editActivity.presenter;

                // selectedItem must be set when the edit dialog was opened; its id keys both the
                // stored entry and the cached pattern.
                String id = editActivity.selectedItem.id;

                WtpRepository wtpRepository = WhitelistStore.core;
                // The stored entry is updated through TaskRunnable kind 3 with the id, new URL and
                // name, run on the repository's executor.
                wtpRepository.runOnExecutor(new TaskRunnable(wtpRepository, id, editUrlInput, editName, 3));

                PatternStore patternStore = WtpPresenter.patternStore();
                int patternType = editPresenter.type;
                String pkg = id;
                String newUrl = editUrlInput;

                // Replace the cached pattern of the edited item
                synchronized (patternStore) {
                    // Holding the store's monitor keeps this list edit from interleaving with
                    // other code that locks the same store.
                    try {
                        List list = WtpPresenter.patterns(patternType);
                        Iterator itr = list.iterator();
                        int i = 0;

                        while (true) {
                            if (!itr.hasNext()) {
                                break;
                            }

                            // Finds the first pattern whose pk equals the item id and replaces it
                            // at index i. The loop breaks right after set, so the iterator is
                            // never advanced over the changed list. If no pattern matches, the
                            // cache stays as it was.
                            if (pkg != null && pkg.equals(((UrlPattern) itr.next()).pk)) {
                                list.set(i, PatternStore.parsePattern(newUrl, pkg));
                                break;
                            }
                            i++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                TmmsLogger2.debugTagged("WtpBWListCache", "BWItem edited, id: " + pkg + ", type: " + patternType + ", url: " + editUrlInput);

                Toast.makeText(editActivity.getApplicationContext(), R.string.wtp_url_edited, 0).show();
                // The selection is cleared before the reload, so a later edit must select an item
                // again.
                editActivity.selectedItem = null;
                editPresenter.load();
        }
    }

    public BwItemDialogListener(WtpBWListActivity wtpBWListActivity, View view, int i) {
        this.action = i;
        this.activity = wtpBWListActivity;
        this.view = view;
    }
}
