/*
 * Runs one background job per instance, picked by the integer passed at construction. Type 0
 * copies stored billing-app rows into BillingScanManager's pending collection, 1 logs screen-lock
 * state, 2 installs the bundled scam pattern when it is newer and loads it, 3 adds bare-host
 * entries for wildcard URLs in list types 0 to 3, 4 scans new MMS text parts, and any other value
 * reloads six URL list types into the pattern cache. Jobs 2 and 4 hold a class-level lock because
 * they read and write static state in SecurityHubAgent and MmsTracker.
 */
package app.scanner;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import appdb.AppDatabase;
import app.cache.entry.BwListEntry;
import app.core2.AppGlobals;
import app.core2.AppLogger;
import app.coroutine.AppScope;
import app.usage.db.UsageDao;
import app.core2.DeviceUtils;
import app.scan.entry.BillingAppEntry;
import locator.ServiceLocator;
import app.symenix.MmsTracker;
import browser.event.ScamPatternLoader;
import browser.event.SecurityHubAgent;
import app.fraud.WtpRepository;
import com.pelsavio.tmmssuite.wtp.database.WtpDataBase;
import wtp.ProtectionManagerImpl;
import app.urlpattern.PatternStore;
import app.wtp.WtpPresenter;
import sms.fraud.SmsContentObserver;
import text.StringFormatter;
import app.scanresult.TrackedApp;
import collections.ContainsHelper;
import ui.EmptyList;

public final class ScanTask implements Runnable {

    public final Context _context;
    public final int _taskType;

    public ScanTask(
            Context context,
            int taskType ) {
        this._taskType = taskType;
        this._context = context;
    }

    @Override
    public void run() {
        switch ( _taskType ) {

            case 0: {
                List rules;
                // If the database read throws, the list becomes empty, so this job adds nothing
                // instead of failing.
                try {
                    rules = ( (UsageDao) AppDatabase.getInstance( _context ).billingDao ).getAllBillingApps();
                } catch ( Throwable e ) {
                    e.printStackTrace();
                    rules = EmptyList.INSTANCE;
                }
                for ( BillingAppEntry app : (List<BillingAppEntry>) rules ) {
                    String pkg = app.packageName;
                    // Rows with a null or empty package name are skipped. Each other row becomes a
                    // TrackedApp whose label is the package and whose code is the row's isBilling
                    // value.
                    if ( !TextUtils.isEmpty( pkg ) ) {
                        TrackedApp track = new TrackedApp();
                        track.label = pkg;
                        track.code = app.isBilling;
                        BillingScanManager.Companion.getPendingPackages().add( track );
                    }
                }
                break;
            }

            case 1:
                StringBuilder sb = new StringBuilder( "ScreenLocked  : " );
                KeyguardManager keyguard = (KeyguardManager) _context.getSystemService( "keyguard" );
                sb.append( keyguard != null && keyguard.isKeyguardLocked() );
                AppLogger.error( "MainService", sb.toString() );
                AppLogger.warn( "MainService", "ScreenUnlocked: " + DeviceUtils.isScreenUnlocked( _context ) );
                break;

            case 2: {
                Context context = _context;
                // The lock keeps the static SecurityHubAgent fields and the
                // read-compare-deploy-load sequence from interleaving between two type-2 tasks
                // running at once.
                synchronized ( SecurityHubAgent.class ) {
                    SecurityHubAgent.filesDir =
                            ( SecurityHubAgent.appContext = context.getApplicationContext() ).getApplicationInfo().dataDir;
                    AppLogger.debug( "UpdateScamPatternAgent", "Data Dir: " + SecurityHubAgent.filesDir );
                    String current = SecurityHubAgent.readVersion();
                    String builtinRaw;
                    try {
                        // The bundled version text comes from the app assets; if it can't be
                        // opened or read, the fixed fallback string is normalized instead.
                        builtinRaw = DeviceUtils.readStream(
                                AppGlobals.appContext.getAssets().open( "Library/scam_pattern/version.txt" ), false );
                    } catch ( Exception e ) {
                        e.printStackTrace();
                        builtinRaw = "-300";
                    }
                    String builtin = SecurityHubAgent.normalizeVersion( builtinRaw );
                    AppLogger.info( "UpdateScamPatternAgent", "Current Pattern: " + current );
                    AppLogger.info( "UpdateScamPatternAgent", "Builtin Pattern: " + builtin );
                    // the bundled pattern replaces an older installed one
                    if ( current.compareTo( builtin ) < 0 ) {
                        // Versions are ordered by String.compareTo, character by character: "2.1"
                        // is below "2.3" and triggers a deploy, while equal strings leave the
                        // installed pattern alone.
                        SecurityHubAgent.deployPattern();
                        AppLogger.infoMessage( "install finish" );
                    }
                    // Loading runs whether or not a deploy happened, and the version read
                    // afterwards is the one recorded under "Scam Pattern".
                    ScamPatternLoader.loadFromFile( context );
                    AppGlobals.versionInfo.put( "Scam Pattern", SecurityHubAgent.readVersion() );
                    AppLogger.info( "UpdateScamPatternAgent", "Load Pattern: " + SecurityHubAgent.readVersion() );
                }
                return;
            }

            case 3:
                int[] typeMap = new int[]{ 0, 1, 2, 3 };
                for ( int id : typeMap ) {
                    _context.getApplicationContext();
                    ProtectionManagerImpl mgr = (ProtectionManagerImpl) ServiceLocator.get();
                    WtpRepository repository = WtpDataBase.createRepository( _context );
                    // The list is read once per type, before any additions, so entries added below
                    // are not seen by containsUrl for the rest of this type's pass.
                    ArrayList<BwListEntry> oriItems = repository.getBwListByType( id );
                    if ( 0 < oriItems.size() ) {
                        AppLogger.warnMessage( "start autoAddAssistUrl for type: " + id );
                        for ( BwListEntry oriItem : oriItems ) {
                            String origName = oriItem.name;
                            String origUrl = oriItem.url;
                            if ( TextUtils.isEmpty( origUrl ) )
                                continue;
                            AppLogger.debugMessage( "autoAddAssistUrl, origin url:" + origUrl );
                            // a wildcard entry "*.host" also gets its bare host
                            String assistUrl = oriItem.url;
                            if ( assistUrl != null && assistUrl.startsWith( "*." ) ) {
                                // For example "*.example.com" becomes "example.com"; a URL without
                                // the prefix stays unchanged.
                                assistUrl = assistUrl.substring( 2 );
                            }
                            AppLogger.debugMessage( "autoAddAssistUrl, assistUrl url:" + assistUrl );
                            // URLs without the wildcard prefix, and a bare "*." that leaves
                            // nothing, are skipped here.
                            if ( TextUtils.isEmpty( assistUrl ) || assistUrl.equals( origUrl ) ) {
                                AppLogger.debugMessage(
                                        StringFormatter.concat( "autoAddAssistUrl, need not assistUrl url:", assistUrl ) );
                                continue;
                            }
                            // The duplicate check ignores case, so an existing "Example.com"
                            // blocks adding "example.com".
                            if ( containsUrl( assistUrl, oriItems ) ) {
                                AppLogger.debugMessage( "autoAddAssistUrl, already exist assistUrl url:" + assistUrl );
                                continue;
                            }
                            AppLogger.infoMessage( "autoAddAssistUrl: " + assistUrl );
                            repository.addBwItem( id, assistUrl, origName );
                        }
                        AppLogger.warnMessage( "completed autoAddAssistUrl for type: " + id );
                    }

                }
                break;

            case 4:
                scanMmsInbox();
                return;

            default:
                // Each call fully replaces one type's cached patterns, so types not listed here
                // keep whatever the cache already holds.
                provision( 2 );
                provision( 0 );
                provision( 3 );
                provision( 1 );
                provision( 12 );
                provision( 10 );
        }
    }

    /** Loads the stored URL list of one type into the in-memory pattern cache (PatternStore). */
    private void provision( int type ) {
        // The database read runs outside the lock. Only the clear-and-refill holds the store's
        // monitor, so code that also locks the store never sees a half-filled list. An empty
        // stored list leaves that type's cache empty.
        ArrayList<BwListEntry> items = WtpDataBase.createRepository( _context ).getBwListByType( type );
        PatternStore store = WtpPresenter.patternStore();
        synchronized ( store ) {
            List patterns = store.getPatterns( type );
            patterns.clear();
            for ( BwListEntry item : items ) {
                patterns.add( PatternStore.parsePattern( item.url, item.id ) );
            }
        }
    }

    /** Whether an entry of the list already has this URL (case ignored). */
    private static boolean containsUrl( String url, List<BwListEntry> items ) {
        for ( BwListEntry item : items ) {
            if ( url.equalsIgnoreCase( item.url ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads MMS parts newer than MmsTracker's last processed part id and submits text/plain
     * content with its sender to SmsContentObserver. It advances the stored id as it goes, so a
     * later call starts after the last part seen.
     */
    private void scanMmsInbox() {

        Context context = _context;

        Uri uri;
        Cursor cr = null;
        ContentResolver resolver = context.getContentResolver();
        // msg_box 1 and 2 are the inbox and sent boxes. With no sort order given, only the first
        // row the provider returns gates the scan.
        Cursor msgCursor = resolver.query(
                Uri.parse( "content://mms" ),
                new String[]{ "_id", "msg_box", "ct_t", "date" },
                "msg_box=1 or msg_box=2", null, null );
        try {
            // A missing cursor or no rows ends the scan; the finally block still closes whatever
            // was opened.
            if ( null == msgCursor || !msgCursor.moveToFirst() ) {
                return;
            }
            String ctt = msgCursor.getString( msgCursor.getColumnIndex( "ct_t" ) );
            String idStr = msgCursor.getString( msgCursor.getColumnIndex( "_id" ) );
            // A non-numeric _id throws NumberFormatException, which the catch below absorbs,
            // ending the scan; mid itself is only logged.
            int mid = Integer.parseInt( idStr );
            if ( !"application/vnd.wap.multipart.related".equals( ctt ) &&
                    !"application/vnd.wap.multipart.mixed".equals( ctt ) ) {
                AppLogger.debug( "_SymeNix", "not a MMS, return" );
                return;
            }

            // The lock spans reading lastId, walking the parts and advancing lastId, so two
            // concurrent scans do not hand the same parts to the submitter twice.
            synchronized ( MmsTracker.class ) {
                AppLogger.debug( "_SymeNix", "mid=" + mid );
                uri = Uri.parse( "content://mms/part" );

                String addr = "";
                int lastId = MmsTracker.getLastId();
                int tmpMid = -1;
                int addrMid = -1;
                String txtAddr = "";

                String txt = "";
                String type = null;
                AppLogger.debug( "_SymeNix", "lastId = " + lastId );
                // Only parts whose _id exceeds the stored id are returned.
                cr = resolver.query( uri, null, "_id > " + lastId, null, null );

                if ( null != cr && cr.moveToFirst() ) {
                    String msg;
                    // The default SMS package is read once, and it decides for every part whether
                    // text is sent part by part or joined per message.
                    String defSmsPkg = Telephony.Sms.getDefaultSmsPackage( context );
                    do {
                        String idIndex2 = cr.getString( cr.getColumnIndex( "_id" ) );
                        int id = Integer.parseInt( idIndex2 );
                        String midIndex = cr.getString( cr.getColumnIndex( "mid" ) );
                        int mid2 = Integer.parseInt( midIndex );
                        // the sender lookup runs for each new message and is retried on each part until one yields an address
                        if ( addr == null || addr.length() == 0 || mid2 != addrMid ) {
                            String str = String.valueOf( mid2 );
                            addr = SmsContentObserver.queryMmsAddress( context, str );
                            addrMid = mid2;
                        }
                        // The id advances before the content-type test, so non-text parts are also
                        // marked as processed.
                        MmsTracker.setLastId( id );
                        AppLogger.debug( "_SymeNix", "lastId set to = " + id );
                        type = cr.getString( cr.getColumnIndex( "ct" ) );
                        AppLogger.debug( "_SymeNix", "type in part = " + type );

                        boolean isText = "text/plain".equals( type );
                        if ( !isText ) continue;
                        boolean isMySmsApp = ContainsHelper.contains( SmsContentObserver.SMS_PACKAGES, defSmsPkg );
                        // When the default SMS app is in SMS_PACKAGES, each text part is submitted
                        // on its own with the current sender, and only non-empty text is sent.
                        if ( isMySmsApp ) {
                            msg = cr.getString( cr.getColumnIndex( "text" ) );
                            boolean isEmpty = msg.length() > 0;
                            if ( isEmpty ) {
                                AppLogger.debug( "_SymeNix", "text = " + msg );
                                SmsContentObserver.submitMessage( msg, addr );
                            }
                            txt = "";
                        } else {
                            // text parts of each message are joined and scanned once that message's parts end
                            if ( -1 != tmpMid && mid2 != tmpMid ) {
                                // Example: parts with mid 5 "Hi", mid 5 "there", then mid 6 "Bye".
                                // The first two build "Hi there"; the third row submits it with
                                // txtAddr, resets tmpMid and starts txt as "Bye", which the flush
                                // after the loop submits.
                                if ( txt.length() > 0 ) {
                                    AppLogger.debug( "_SymeNix", "text = " + txt );
                                    SmsContentObserver.submitMessage( txt, txtAddr );
                                }
                                tmpMid = -1;
                            }
                            if ( -1 == tmpMid ) {
                                txt = cr.getString( cr.getColumnIndex( "text" ) );
                                tmpMid = mid2;
                            } else if ( mid2 == tmpMid ) {
                                txt = txt + " " + cr.getString( cr.getColumnIndex( "text" ) );
                            }
                            // txtAddr keeps the sender of the message being joined, because addr
                            // has already moved to the next message by the time the joined text is
                            // submitted.
                            txtAddr = addr;
                        }
                    }
                    while ( cr.moveToNext() );
                    // Flushes the joined text of the last message, since no later mid change will
                    // trigger it.
                    boolean isEmpty = txt.length() > 0;
                    if ( isEmpty ) {
                        AppLogger.debug( "_SymeNix", "text = " + txt );
                        SmsContentObserver.submitMessage( txt, txtAddr );
                    }
                }
            }
        }
        catch ( Exception e ) {
            // Any failure stops the scan. Ids already stored through setLastId remain, so parts
            // before the failure are not read again on the next call.
            e.printStackTrace();
        }
        finally {
            if ( null != cr ) cr.close();
            if ( null != msgCursor ) msgCursor.close();
        }
    }

}
