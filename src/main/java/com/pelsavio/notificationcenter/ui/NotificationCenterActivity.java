/*
 * Shows the notification center as three tabs (subscription, detection, recommendation) in a
 * ViewPager driven by a TabPageIndicator. onCreate inflates the layout and fails fast if a
 * required view is absent. It then wires the pager adapter, the click listeners and a back-press
 * callback. It also launches a NotificationChangedEvent collector under its own job, which
 * onDestroy cancels, and asks NotificationManagerHub to load saved notifications; onResume repeats
 * the load. buildListItems turns stored NotificationRecord rows into list entries with month
 * headers and day/time labels. handleItemClick and trackTabView report user actions to
 * FireBaseTracker, and handleItemClick also starts the stored intent.
 */
package com.pelsavio.notificationcenter.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.NotificationCenterBackCallback;
import androidx.viewpager.widget.ViewPager;
import androidx.work.UnitCallbackDispatch;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.migration.CallHistoryDaoImpl;
import app.notification.LocaleDatePatterns;
import app.notification.NotificationManagerHub;
import app.evrivo.TabPageChangeListener;
import app.notification.db.NotificationRecord;

import com.google.gson.internal.DeviceAdminHelpers;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import event.NotificationChangedEvent;

import notification.model.CardType;
import notification.model.NotificationContent;
import notification.model.NotificationEntry;

import notification.center.view.NotificationCenterClickListener;
import notification.center.view.NotificationListFragment;
import notification.center.view.NotificationPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.CompletableJob;

import listheader.HeaderItem;

import listtail.TailHint;

import text.StringUtils2;

import app.expandlist.ClickListenerWrapper;

import lazy.LazyValue;

import app.util.LogHelper;

public final class NotificationCenterActivity extends TrackedActivity {
    private static final String SCREEN_DETECTION = "DetectionFragment";
    private static final String SCREEN_RECOMMEND = "RecommendFragment";
    private static final String SCREEN_SUBSCRIPTION = "SubscriptionFragment";
    public static final DeviceAdminHelpers COMPANION = new DeviceAdminHelpers(3, 0);
    public CallHistoryDaoImpl binding;
    public int deleteCount;
    public RelativeLayout deleteLayout;
    public TextView deleteText;
    public boolean hasData;
    public TabPageIndicator indicator;
    public boolean isEditing;
    /** True until the first refresh has picked the starting tab. */
    public boolean isFirstLoad = true;
    /** Unread notifications per tab at the last refresh. */
    public int subscriptionUnread;
    public int detectionUnread;
    public int recommendUnread;
    /** Whether a tab's view was already tracked. */
    public boolean subscriptionViewed;
    public boolean detectionViewed;
    public boolean recommendViewed;
    public boolean isSelectAll;
    public NotificationManager notificationManager;
    public int pageCount;
    public ViewPager pager;
    public NotificationPagerAdapter pagerAdapter;
    public int tabIndex;
    /**
     * Handler bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SparseArray itemsById = new SparseArray();
    public final NotificationListFragment subscriptionData = new NotificationListFragment();
    public final NotificationListFragment detectionData = new NotificationListFragment();
    public final NotificationListFragment recommendData = new NotificationListFragment();
    public final ArrayList subscriptionList = new ArrayList();
    public final ArrayList detectionList = new ArrayList();
    public final ArrayList recommendList = new ArrayList();
    /**
     * Replaced on every buildListItems call with a formatter for the current language's month
     * pattern.
     */
    public SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    /**
     * 24-hour clock, used for the time part of every item label.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public int pendingNotificationId = -1;
    public String lastTitle = "";
    public String lastContent = "";
    /**
     * The subscription tab is the initial current tab.
     */
    public CardType currentTab = CardType.SUBSCRIPTION;
    public ArrayList selectedSubscriptions = new ArrayList();
    public ArrayList selectedDetections = new ArrayList();
    public ArrayList selectedRecommendations = new ArrayList();
    /**
     * Parent job for the event collector launched in onCreate. It is created in the constructor
     * and cancelled in onDestroy.
     */
    public final CompletableJob job;

    public NotificationCenterActivity() {
        LazyValue lazyEventBus = EventBus.lazyInstance;
        // The job exists before onCreate runs, so the collector can be launched under it there.
        this.job = CoroutineJobs.createJob();
    }

    /**
     * Builds entries of three kinds: 1 for a month header, 0 for a notification and 2 for the
     * closing hint. A header is emitted only when the formatted month differs from the previous
     * record's. Records should therefore arrive grouped by month, or the same month gets several
     * headers. For example, records dated March, March, April give [March header, item, item,
     * April header, item, tail]. An empty input gives an empty list.
     */
    public final ArrayList buildListItems(ArrayList rawData) {
        String suffix;
        ArrayList arrayList = new ArrayList();
        String language = Locale.getDefault().getLanguage();
        RuntimeHelpers.i(language, "getDefault().language");
        TreeMap treeMap = LocaleDatePatterns.monthPatterns;
        // The month pattern comes from the per-language table. A language missing from the table
        // falls back to "MMMM yyyy".
        String monthPattern = (String) LocaleDatePatterns.monthPatterns.get(language);
        if (monthPattern == null) {
            monthPattern = "MMMM yyyy";
        }
        this.monthFormat = new SimpleDateFormat(monthPattern, Locale.getDefault());
        int size = rawData.size();
        String currentMonth = "";
        for (int i = 0; i < size; i++) {
            // The first record always opens a header and sets the month that later records are
            // compared against.
            if (i == 0) {
                SimpleDateFormat simpleDateFormat = this.monthFormat;
                Date monthDate = new Date(((NotificationRecord) rawData.get(i)).date);
                currentMonth = simpleDateFormat.format(monthDate);
                RuntimeHelpers.i(currentMonth, "monthFormat.format(Date(rawData[index].date))");
                HeaderItem headerItem = new HeaderItem(currentMonth, 2);
                arrayList.add(new NotificationEntry(1, (HeaderItem) headerItem, (NotificationContent) null, (TailHint) null));
            }
            if (i != 0) {
                SimpleDateFormat simpleDateFormat2 = this.monthFormat;
                Date monthDate2 = new Date(((NotificationRecord) rawData.get(i)).date);
                String monthLabel = simpleDateFormat2.format(monthDate2);
                RuntimeHelpers.i(monthLabel, "monthFormat.format(Date(rawData[index].date))");
                // Comparison is on the formatted label. Two dates in the same month and year
                // therefore share one header, while the same month in different years gets
                // separate headers.
                if (!RuntimeHelpers.b(monthLabel, currentMonth)) {
                    HeaderItem headerItem2 = new HeaderItem(monthLabel, 2);
                    arrayList.add(new NotificationEntry(1, (HeaderItem) headerItem2, (NotificationContent) null, (TailHint) null));
                    currentMonth = monthLabel;
                }
            }
            int id = ((NotificationRecord) rawData.get(i)).id;
            String notiIcon = ((NotificationRecord) rawData.get(i)).notiIcon;
            String notiTitle = ((NotificationRecord) rawData.get(i)).notiTitle;
            String notiContent = ((NotificationRecord) rawData.get(i)).notiContent;
            boolean titleRaw = ((NotificationRecord) rawData.get(i)).titleRaw;
            boolean contentRaw = ((NotificationRecord) rawData.get(i)).contentRaw;
            boolean needConcatTitle = ((NotificationRecord) rawData.get(i)).needConcatTitle;
            boolean needConcatContent = ((NotificationRecord) rawData.get(i)).needConcatContent;
            String titleConcatJson = ((NotificationRecord) rawData.get(i)).titleConcatJson;
            String contentConcatJson = ((NotificationRecord) rawData.get(i)).contentConcatJson;
            String intentURI = ((NotificationRecord) rawData.get(i)).intentURI;
            int intentType = ((NotificationRecord) rawData.get(i)).intentType;
            boolean unread = ((NotificationRecord) rawData.get(i)).unread;
            boolean clickable = ((NotificationRecord) rawData.get(i)).clickable;
            long dateMillis = ((NotificationRecord) rawData.get(i)).date;
            // The language is read again for each record. The label follows the locale at the time
            // of the call.
            String localeStr = Locale.getDefault().getLanguage();
            StringBuilder builder = new StringBuilder();
            RuntimeHelpers.i(localeStr, "localeStr");
            String lowerCase = localeStr.toLowerCase(Locale.ROOT);
            RuntimeHelpers.i(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            // The lowercased language decides the day format. Any language code starting with "en"
            // takes the ordinal-suffix branch.
            if (StringUtils2.startsWith(lowerCase, "en", false)) {
                // English day of month gets an ordinal suffix (1st, 2nd, 3rd, 11th...)
                String dayInStr = new SimpleDateFormat("d", Locale.getDefault()).format(Long.valueOf(dateMillis));
                RuntimeHelpers.i(dayInStr, "dayInStr");
                int parseInt = Integer.parseInt(dayInStr);
                // 11, 12 and 13 always take "th". Other days use their last digit: 1 gives "st", 2
                // "nd", 3 "rd", anything else "th". For example, 21 gives "21st", 12 gives "12th"
                // and 23 gives "23rd".
                if ((11 <= parseInt && parseInt < 14) == false) {
                    int lastDigit = parseInt % 10;
                    suffix = lastDigit != 1 ? lastDigit != 2 ? lastDigit != 3 ? "th" : "rd" : "nd" : "st";
                } else {
                    suffix = "th";
                }
                builder.append(dayInStr);
                builder.append(suffix);
            } else {
                String language2 = Locale.getDefault().getLanguage();
                RuntimeHelpers.i(language2, "getDefault().language");
                // Other languages use their day pattern from the table, or plain "d" when none is
                // listed.
                String dayPattern = (String) LocaleDatePatterns.dayPatterns.get(language2);
                if (dayPattern == null) {
                    dayPattern = "d";
                }
                builder.append(new SimpleDateFormat(dayPattern, Locale.getDefault()).format(Long.valueOf(dateMillis)));
            }
            // The day part is followed by ", " and then, below, the HH:mm time. For example, an
            // English item on the 3rd at 09:05 gets the label "3rd, 09:05".
            builder.append(", ");
            String dayPrefix = builder.toString();
            RuntimeHelpers.i(dayPrefix, "stringBuilder.toString()");
            // Copies every display and intent field of the record into the content model, with the
            // computed time label last.
            NotificationContent notificationContent = new NotificationContent(id, notiIcon, notiTitle, notiContent, titleRaw, contentRaw, needConcatTitle, needConcatContent, titleConcatJson, contentConcatJson, intentURI, intentType, unread, clickable, LogHelper.concat(dayPrefix, this.timeFormat.format(Long.valueOf(((NotificationRecord) rawData.get(i)).date))));
            arrayList.add(new NotificationEntry(0, (HeaderItem) null, notificationContent, (TailHint) null));
        }
        // The tail hint is added only when at least one record exists, so an empty list stays
        // empty.
        if (!rawData.isEmpty()) {
            String string = getString(R.string.notification_center_tail_hint);
            RuntimeHelpers.i(string, "getString(R.string.notification_center_tail_hint)");
            TailHint tailHint = new TailHint(string, 2);
            arrayList.add(new NotificationEntry(2, (HeaderItem) null, (NotificationContent) null, tailHint));
        }
        return arrayList;
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View viewInflate = getLayoutInflater().inflate(R.layout.activity_notification_center, null, false);
        // missingId always holds the id being looked up. If a lookup returns null, the exception
        // at the end names that view.
        int missingId = R.id.img_back;
        ImageButton imageButton = (ImageButton) ViewFinder.findView(R.id.img_back, viewInflate);
        if (imageButton != null) {
            missingId = R.id.notification_center_indicator;
            TabPageIndicator tabPageIndicator = (TabPageIndicator) ViewFinder.findView(R.id.notification_center_indicator, viewInflate);
            if (tabPageIndicator != null) {
                missingId = R.id.notification_center_pager;
                ViewPager viewPager = (ViewPager) ViewFinder.findView(R.id.notification_center_pager, viewInflate);
                if (viewPager != null) {
                    missingId = R.id.rl_appbar;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findView(R.id.rl_appbar, viewInflate);
                    if (relativeLayout != null) {
                        missingId = R.id.rl_delete;
                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewFinder.findView(R.id.rl_delete, viewInflate);
                        if (relativeLayout2 != null) {
                            missingId = R.id.tv_delete;
                            TextView textView = (TextView) ViewFinder.findView(R.id.tv_delete, viewInflate);
                            if (textView != null) {
                                missingId = R.id.tv_menu;
                                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findView(R.id.tv_menu, viewInflate);
                                if (appCompatTextView != null) {
                                    missingId = R.id.tv_title;
                                    TextView textView2 = (TextView) ViewFinder.findView(R.id.tv_title, viewInflate);
                                    if (textView2 != null) {
                                        // All eight views were found, so the binding is built from
                                        // them and the root view is shown.
                                        this.binding = new CallHistoryDaoImpl((RelativeLayout) viewInflate, imageButton, tabPageIndicator, viewPager, relativeLayout, relativeLayout2, textView, appCompatTextView, textView2, 7);
                                        setContentView(this.binding.getPrimary());
                                        CallHistoryDaoImpl callHistoryDaoImpl = this.binding;
                                        if (callHistoryDaoImpl == null) {
                                            RuntimeHelpers.L("binding");
                                            throw null;
                                        }
                                        RelativeLayout relativeLayout3 = (RelativeLayout) callHistoryDaoImpl.refreshToken;
                                        RuntimeHelpers.i(relativeLayout3, "binding.rlDelete");
                                        this.deleteLayout = relativeLayout3;
                                        CallHistoryDaoImpl callHistoryDaoImpl2 = this.binding;
                                        if (callHistoryDaoImpl2 == null) {
                                            RuntimeHelpers.L("binding");
                                            throw null;
                                        }
                                        TextView textView3 = (TextView) callHistoryDaoImpl2.tokenType;
                                        RuntimeHelpers.i(textView3, "binding.tvDelete");
                                        this.deleteText = textView3;
                                        CallHistoryDaoImpl callHistoryDaoImpl3 = this.binding;
                                        if (callHistoryDaoImpl3 == null) {
                                            RuntimeHelpers.L("binding");
                                            throw null;
                                        }
                                        ViewPager viewPager2 = (ViewPager) callHistoryDaoImpl3.expiry;
                                        RuntimeHelpers.i(viewPager2, "binding.notificationCenterPager");
                                        this.pager = viewPager2;
                                        CallHistoryDaoImpl callHistoryDaoImpl4 = this.binding;
                                        if (callHistoryDaoImpl4 == null) {
                                            RuntimeHelpers.L("binding");
                                            throw null;
                                        }
                                        TabPageIndicator tabPageIndicator2 = (TabPageIndicator) callHistoryDaoImpl4.parser;
                                        RuntimeHelpers.i(tabPageIndicator2, "binding.notificationCenterIndicator");
                                        this.indicator = tabPageIndicator2;
                                        // Tab titles are passed in subscription, detection,
                                        // recommendation order.
                                        NotificationPagerAdapter notificationPagerAdapter = new NotificationPagerAdapter(this, getSupportFragmentManager(),
                                                getString(R.string.notification_center_tab_subscription_title),
                                                getString(R.string.notification_center_tab_detection_title),
                                                getString(R.string.notification_center_tab_recommendation_title));
                                        this.pagerAdapter = notificationPagerAdapter;
                                        ViewPager viewPager3 = this.pager;
                                        if (viewPager3 == null) {
                                            RuntimeHelpers.L("mPager");
                                            throw null;
                                        }
                                        // The pager has its adapter before the indicator is
                                        // attached to it below.
                                        viewPager3.setAdapter(notificationPagerAdapter);
                                        TabPageIndicator tabPageIndicator3 = this.indicator;
                                        if (tabPageIndicator3 == null) {
                                            RuntimeHelpers.L("mIndicator");
                                            throw null;
                                        }
                                        ViewPager viewPager4 = this.pager;
                                        if (viewPager4 == null) {
                                            RuntimeHelpers.L("mPager");
                                            throw null;
                                        }
                                        tabPageIndicator3.setViewPager(viewPager4);
                                        Object systemService = getSystemService("notification");
                                        // The field stays null if the service is missing or of
                                        // another type. handleItemClick checks for null before
                                        // using it.
                                        this.notificationManager = systemService instanceof NotificationManager ? (NotificationManager) systemService : null;
                                        RelativeLayout relativeLayout4 = this.deleteLayout;
                                        if (relativeLayout4 == null) {
                                            RuntimeHelpers.L("mRlDelete");
                                            throw null;
                                        }
                                        // The second argument of NotificationCenterClickListener
                                        // tells the four click sources apart: 0 delete area, 1
                                        // delete text, 2 back button, 3 menu text. Each listener
                                        // is wrapped in ClickListenerWrapper.
                                        relativeLayout4.setOnClickListener(new ClickListenerWrapper(new NotificationCenterClickListener(this, 0)));
                                        TextView textView4 = this.deleteText;
                                        if (textView4 == null) {
                                            RuntimeHelpers.L("mTvDelete");
                                            throw null;
                                        }
                                        textView4.setOnClickListener(new ClickListenerWrapper(new NotificationCenterClickListener(this, 1)));
                                        CallHistoryDaoImpl callHistoryDaoImpl5 = this.binding;
                                        if (callHistoryDaoImpl5 == null) {
                                            RuntimeHelpers.L("binding");
                                            throw null;
                                        }
                                        ((ImageButton) callHistoryDaoImpl5.secondary).setOnClickListener(new ClickListenerWrapper(new NotificationCenterClickListener(this, 2)));
                                        CallHistoryDaoImpl callHistoryDaoImpl6 = this.binding;
                                        if (callHistoryDaoImpl6 == null) {
                                            RuntimeHelpers.L("binding");
                                            throw null;
                                        }
                                        ((AppCompatTextView) callHistoryDaoImpl6.scopes).setOnClickListener(new ClickListenerWrapper(new NotificationCenterClickListener(this, 3)));
                                        CallHistoryDaoImpl callHistoryDaoImpl7 = this.binding;
                                        if (callHistoryDaoImpl7 == null) {
                                            RuntimeHelpers.L("binding");
                                            throw null;
                                        }
                                        ((TabPageIndicator) callHistoryDaoImpl7.parser).setOnPageChangeListener(new TabPageChangeListener(this, 1));
                                        // Registered with the activity as lifecycle owner, so the
                                        // callback is removed when the activity is destroyed.
                                        getOnBackPressedDispatcher().addCallback(this, new NotificationCenterBackCallback(this));
                                        LazyValue lazyEventBus = EventBus.lazyInstance;
                                        // The collector runs on the immediate main dispatcher
                                        // under this.job, so cancelling the job in onDestroy stops
                                        // it.
                                        EventBus.launchCollectorOn(CoroutineJobs.getEventBus(), this.job, kotlinx.coroutines.Dispatchers.getMain().getImmediate(), NotificationChangedEvent.class, new UnitCallbackDispatch(this, 2), 2);
                                        // A load is requested here and again in onResume, so a
                                        // fresh start asks the hub twice.
                                        NotificationManagerHub.INSTANCE.loadSavedNotifications();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The full resource name of the missing view is
        // put in the message.
        String resourceName = viewInflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        NotificationManagerHub notificationManagerHub = NotificationManagerHub.INSTANCE;
        // Holding the hub's monitor keeps the load and the task submission from interleaving with
        // other code that synchronizes on the same instance. The submitted task itself runs later
        // on the hub's executor.
        synchronized (notificationManagerHub) {
            notificationManagerHub.loadSavedNotifications();
            NotificationManagerHub.executor.submit(new butterknife.internal.AppJobs(2));
        }
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        LazyValue lazyEventBus = EventBus.lazyInstance;
        // Ends the event collector started in onCreate.
        CoroutineJobs.cancelJob(this.job);
    }

    /**
     * i is the notification id. With a null or empty intentUri nothing happens: no cancellation,
     * no tracking, no launch.
     */
    public final void handleItemClick(int i, String title, String content, String intentUri, Integer intentType) {
        RuntimeHelpers.j(title, "title");
        RuntimeHelpers.j(content, "content");
        if (!(intentUri == null || intentUri.length() == 0)) {
            try {
                NotificationManager notificationManager = this.notificationManager;
                // Removes the system notification when the manager is available. The hub
                // cancellation below always runs.
                if (notificationManager != null) {
                    notificationManager.cancel(i);
                }
                NotificationManagerHub.INSTANCE.cancelNotification(i);
                // The click is tracked before the intent is parsed, so it is recorded even if
                // parsing fails.
                FireBaseTracker.getInstance(this).trackNotiCenterItemClick(i, title, content);
                // Type 0 opens an activity, type 1 sends a broadcast
                if (intentType != null && intentType.intValue() == 0) {
                    Intent intentParseUri = Intent.parseUri(intentUri, 0);
                    intentParseUri.putExtra("key_notification_click_source", "source_center");
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which puts the started activity
                    // in a new task.
                    intentParseUri.addFlags(268435456);
                    startActivity(intentParseUri);
                    return;
                }
                if (intentType != null && intentType.intValue() == 1) {
                    // Broadcasts get the same click-source extra but no task flag.
                    Intent intentParseUri2 = Intent.parseUri(intentUri, 0);
                    intentParseUri2.putExtra("key_notification_click_source", "source_center");
                    sendBroadcast(intentParseUri2);
                }
            } catch (Exception e) {
                // Parse errors and failures to start or send are printed and swallowed. Any
                // cancellation done before the failure stays in effect.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the tab's ordinal to a tracking screen name: 0 subscription, 1 detection, 2
     * recommendation.
     */
    public final void trackTabView(CardType tab) {
        int ordinal = tab.ordinal();
        String screenName;
        if (ordinal == 0) {
            screenName = SCREEN_SUBSCRIPTION;
        } else if (ordinal == 1) {
            screenName = SCREEN_DETECTION;
        } else if (ordinal == 2) {
            screenName = SCREEN_RECOMMEND;
        } else {
            // An ordinal outside 0 to 2 throws instead of tracking.
            throw new NoWhenBranchMatchedException();
        }
        try {
            // Tracking errors are printed and swallowed so the tab change is not interrupted.
            FireBaseTracker.getInstance(this).trackActivityStart(this, screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
