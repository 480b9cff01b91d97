/*
 * Holds a device id and a trigger event; only triggerEvent goes through RuntimeHelpers.j, named
 * "triggerEvent", before being stored.
 */
package app.device.action;

import browser.event.SecurityHubAgent;

public final class TriggerEventAction extends SecurityHubAgent {
   public final String deviceId;
   public final String triggerEvent;

   public TriggerEventAction(String deviceId, String triggerEvent) {
      super();
      com.google.gson.internal.bind.RuntimeHelpers.j(triggerEvent, "triggerEvent");
      this.triggerEvent = triggerEvent;
      this.deviceId = deviceId;
   }
}
