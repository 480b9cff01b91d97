package app.scanner

/** Told about the pay guard check of the app in front (the manager keeps one as its callback). */
interface BillingBase
