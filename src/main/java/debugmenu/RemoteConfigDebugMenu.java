/*
 * Shows the remote-config debug menu as a dialog holding a RemoteConfigDebugMenuView and keeps the
 * shown dialog in a static field. When the class first loads, it creates a coroutine job and
 * subscribes it on the event bus to Event with the DISMISS_DIALOG handler.
 */
package debugmenu;

import android.content.Context;

import androidx.appcompat.app.CustomViewAlertDialogBuilder;
import androidx.appcompat.app.CustomViewAlertDialog;

import com.pelsavio.tmmssuite.consumer.main.ui.DialogDismissListener;
import com.pelsavio.tmmssuite.debug.RemoteConfigDebugMenuView;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.permissions2.EventHandlerLambda;

import com.google.gson.internal.bind.RuntimeHelpers;

import kotlinx.coroutines.CompletableJob;

public abstract class RemoteConfigDebugMenu {
  /** Posted on the event bus to close the open debug menu. */
  public static final class Event {
    public Event() {
    }
  }

  /**
   * Set on every show, replacing any earlier dialog, and set back to null by the cancel listener.
   */
  public static CustomViewAlertDialog dialog;
  public static final CompletableJob debugJob;

  static {
    debugJob = CoroutineJobs.createJob();
    EventBus.subscribe(CoroutineJobs.getEventBus(), debugJob, null, Event.class, EventHandlerLambda.DISMISS_DIALOG, 2);
  }

  public static final void showDebugMenu(Context context) {
    RuntimeHelpers.j(context, "context");
    CustomViewAlertDialogBuilder builder = new CustomViewAlertDialogBuilder(context);
    RemoteConfigDebugMenuView remoteConfigDebugMenuView = new RemoteConfigDebugMenuView(context);
    builder.setTitle(null);
    builder.setView(remoteConfigDebugMenuView);
    // A cancelled menu is no longer the one shown.
    builder.setOnCancelListener(canceled -> dialog = null);
    builder.setOnDismissListener(new DialogDismissListener(remoteConfigDebugMenuView, 2));
    CustomViewAlertDialog created = builder.create();
    // Stored before show(), so the field already refers to the new dialog while it is being shown.
    dialog = created;
    if (created != null) {
      created.show();
    }
  }
}
