/*
 * One rule in UrlChecker's chain; 1 means block, 3 defers.
 */
package net.lanvator;

import rule.BlockRule;
import web.PageEvent;

public interface UrlCheckRule {
    int evaluate(PageEvent pageEvent, BlockRule blockRule, WtpCheckParam wtpCheckParam);
}
