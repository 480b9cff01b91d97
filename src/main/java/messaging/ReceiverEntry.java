/*
 * Pairs a broadcast receiver with its intent filter and two status flags, and prints them for
 * debugging.
 */
package messaging;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverEntry {
  /**
   * Nothing in this class reads or sets this flag.
   */
  public boolean registered;
  /**
   * When true, toString marks the entry DEAD.
   */
  public boolean dead;
  public final IntentFilter filter;
  public final BroadcastReceiver receiver;

  public ReceiverEntry(BroadcastReceiver receiver, IntentFilter filter) {
    this.filter = filter;
    this.receiver = receiver;
  }

  @Override public final String toString() {
    // 128 is only the initial capacity; the builder grows for longer receiver or filter text.
    StringBuilder builder = new StringBuilder(128);
    builder.append("Receiver{");
    builder.append(receiver);
    builder.append(" filter=");
    builder.append(filter);
    if (dead) builder.append(" DEAD");
    builder.append("}");
    return builder.toString();
  }
}
