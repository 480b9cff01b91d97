package app.device.action;

import browser.event.SecurityHubAgent;

/**
 * 空动作，什么都不做。
 *
 */
public final class EmptyAction extends SecurityHubAgent {
}
