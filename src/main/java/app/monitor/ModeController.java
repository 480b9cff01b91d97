/*
 * Runs the power-saving mode. It loads the persisted mode settings, builds a schedule monitor and
 * a battery monitor, registers both with a MonitorManager, and holds the shared Wi-Fi and screen
 * controllers. registerReceivers wires up the broadcast receivers and restores the manager, but
 * the restore happens only once per instance. applySettings pushes a ModeItem's schedule window
 * and battery threshold into the two monitors. closeConnections and restoreConnections save and
 * bring back the original connection toggles. disableForceMode stops or suspends the monitors,
 * closes connections and clears the persisted force flag. Background work runs on a single-thread
 * executor that is made lazily.
 */
package app.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import app.autosaver.AutoSaverManager;
import app.icon.AppUtils;
import app.icon.ReceiverShortcutHelper;
import app.phoneonly.PhoneOnlyManager;
import app.phoneonly.PhoneOnlyResult;
import app.power.ScanResult2;
import app.lorvovia.LorvoViaController;
import wificheck2.JalsaRelManager;
import lorvovia.SettingsLocks;
import jalsarel.JalsaRelPrefs;

import com.tencent.mmkv.MMKV;
import com.pelsavio.optimizer.lorvovia.business.LorvoViaReceiver;
import com.pelsavio.optimizer.jalsarel.business.JalsaRelReceiver;

import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ModeController {
  public final ModeStore settings;
  
  public boolean forceEnableMode;
  
  public BatteryMonitor batteryController;
  
  public ScheduleController scheduleController;
  
  public MonitorManager stateMachine;
  
  public PowerManager.WakeLock wakeLock;
  
  public final Context context;
  
  public boolean started = false;
  
  public final JalsaRelManager wifiMonitor;
  
  public final LorvoViaController screenMonitor;
  
  public PhoneOnlyManager connectionManager;
  
  public final AutoSaverManager modeHelper;
  
  public ExecutorService executor = null;
  
  public ModeController(Context paramContext) {
    this.context = paramContext;
    this.settings = new ModeStore(paramContext);
    // This is the only read of force_enable_mode in this class. The only write is in
    // disableForceMode, which always stores false.
    this.forceEnableMode = this.settings.decodeBool("force_enable_mode", false);
    this.batteryController = new BatteryMonitor(paramContext);
    this.scheduleController = new ScheduleController(paramContext);
    this.stateMachine = new MonitorManager(this.settings);
    // Registration order is schedule monitor first, then battery monitor, and both go to the
    // manager built over the same ModeStore.
    this.stateMachine.register(this.scheduleController);
    this.stateMachine.register(this.batteryController);
    this.stateMachine.callback = new v2.ControllerHolder(this);
    this.wifiMonitor = JalsaRelManager.getInstance(paramContext);
    LorvoViaController screenController;
    // The screen controller is a process-wide singleton. It is created under the class lock, so
    // concurrent constructors share one instance instead of each making their own.
    synchronized (LorvoViaController.class) {
      if (LorvoViaController.instance == null)
        LorvoViaController.instance = new LorvoViaController(paramContext); 
      screenController = LorvoViaController.instance;
    } 
    this.screenMonitor = screenController;
    this.modeHelper = AutoSaverManager.getInstance(paramContext);
  }
  
  // Runs the task on a single-thread executor that is created on first use.
  public final void executeTask(WakeLockAction paramWakeLockAction) {
    Executor taskExecutor;
    synchronized (this) {
      if (this.executor == null)
        this.executor = Executors.newSingleThreadExecutor(); 
      taskExecutor = this.executor;
    } 
    // execute runs outside the lock on the local copy. Tasks run one at a time, in the order they
    // were submitted.
    taskExecutor.execute(paramWakeLockAction);
  }
  
  public final void registerReceivers() {
    JalsaRelManager wifiManager = this.wifiMonitor;
    // unregister is called while the receiver field still holds the previous receiver, before a
    // new one is assigned.
    wifiManager.unregister();
    wifiManager.receiver = new JalsaRelReceiver(wifiManager);
    IntentFilter wifiFilter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
    wifiFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
    wifiFilter.addAction("android.intent.action.SCREEN_ON");
    int sdkInt = Build.VERSION.SDK_INT;
    Context wifiContext = wifiManager.context;
    JalsaRelReceiver wifiReceiver = wifiManager.receiver;
    // From API 33 registration goes through a helper; older releases call Context.registerReceiver
    // directly with the same filter.
    if (sdkInt >= 33) {
      com.google.android.exoplayer2.ReceiverRegistration.registerReceiver(wifiContext, wifiReceiver, wifiFilter);
    } else {
      wifiContext.registerReceiver(wifiReceiver, wifiFilter);
    } 
    LorvoViaController screenController = this.screenMonitor;
    // The screen controller follows the same pattern: unregister first, then a fresh receiver
    // bound to its own context.
    screenController.unregister();
    Context screenContext;
    screenController.receiver = new LorvoViaReceiver(screenContext = screenController.context, screenController);
    IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_ON");
    screenFilter.addAction("android.intent.action.SCREEN_OFF");
    screenFilter.setPriority(0);
    if (sdkInt >= 33) {
      AppUtils.registerReceiver(screenContext, screenController.receiver, screenFilter);
    } else {
      screenContext.registerReceiver(screenController.receiver, screenFilter);
    } 
    IntentFilter networkFilter = new IntentFilter("com.pelsavio.mobileutilities.optimizer.lorvovia.OPEN_NETWORK");
    LorvoViaReceiver screenReceiver = screenController.receiver;
    int flag = AppUtils.flag;
    // The network action is registered through the helper on every API level, with no version
    // check.
    AppUtils.registerReceiver(screenContext, screenReceiver, networkFilter);
    synchronized (this) {
      // restore runs once per controller because started is checked and set under this lock. Later
      // calls only re-register receivers. It receives the negation of forceEnableMode, so it gets
      // true when force mode is off.
      if (!this.started) {
        this.stateMachine.restore(this.forceEnableMode ^ true);
        this.started = true;
      } 
      return;
    } 
  }
  
  public final synchronized ScanResult2 restoreConnections() {
    ScanResult2 result = null;
    // wasEnabled is set before anything else, even when connectionManager is null and null is
    // returned. Originals are brought back only when close_all_connection_status is 1. A missing
    // key reads as 2 and skips them.
    this.screenMonitor.wasEnabled = true;
    if (this.connectionManager != null) {
      // enablePhoneOnly runs first. Then each of origins 1 to 4 whose saved key (mobile data,
      // Wi-Fi, Bluetooth, auto-sync) is true is switched back on.
      result = this.connectionManager.enablePhoneOnly();
      if (((MMKV) this.screenMonitor.settings.mmkvStore).getInt("close_all_connection_status", 2) == 1) {
        if (this.screenMonitor.settings.decodeBool("mobile_data_connection", false))
          this.connectionManager.setOriginEnabled(1, true); 
        if (this.screenMonitor.settings.decodeBool("orginal_wifi", false))
          this.connectionManager.setOriginEnabled(2, true); 
        if (this.screenMonitor.settings.decodeBool("smart_screen_original_bluetooth", false))
          this.connectionManager.setOriginEnabled(3, true); 
        if (this.screenMonitor.settings.decodeBool("smart_screen_original_autosync", false))
          this.connectionManager.setOriginEnabled(4, true); 
      } 
    } 
    return result;
  }
  
  public final synchronized PhoneOnlyResult closeConnections() {
    PhoneOnlyResult result = null;
    this.screenMonitor.wasEnabled = false;
    if (this.connectionManager != null) {
      // This reverses restoreConnections. It records which of origins 1 to 4 are on, turns all
      // four off, and only then calls disablePhoneOnly. Only true is written here, so a key that
      // is already true stays true.
      if (((MMKV) this.screenMonitor.settings.mmkvStore).getInt("close_all_connection_status", 2) == 1) {
        if (this.connectionManager.isOriginEnabled(1))
          this.screenMonitor.settings.encodeBool("mobile_data_connection", true); 
        if (this.connectionManager.isOriginEnabled(2))
          this.screenMonitor.settings.encodeBool("orginal_wifi", true); 
        if (this.connectionManager.isOriginEnabled(3))
          this.screenMonitor.settings.encodeBool("smart_screen_original_bluetooth", true); 
        if (this.connectionManager.isOriginEnabled(4))
          this.screenMonitor.settings.encodeBool("smart_screen_original_autosync", true); 
        this.connectionManager.setOriginEnabled(1, false);
        this.connectionManager.setOriginEnabled(2, false);
        this.connectionManager.setOriginEnabled(3, false);
        this.connectionManager.setOriginEnabled(4, false);
      } 
      result = this.connectionManager.disablePhoneOnly();
    } 
    return result;
  }
  
  public final void setLorvoViaCheck(boolean paramBoolean) {
    Context screenContext = this.screenMonitor.context;
    SettingsLocks.getInstance(screenContext).encodeBool("mode_is_smart_screen_check", paramBoolean);
    SettingsLocks.getInstance(screenContext).encodeBool("schedule_sync", paramBoolean);
  }
  
  public final void setJalsaRelCheck(boolean paramBoolean) {
    JalsaRelPrefs.getInstance(this.wifiMonitor.context).encodeBool("fun_is_smart_wifi_check", paramBoolean);
  }
  
  public final PhoneOnlyResult disableForceMode() {
    PhoneOnlyResult result = null;
    // Monitors are stopped only when force mode is off. Connections are closed either way.
    if (!this.forceEnableMode)
      this.stateMachine.stopAll(); 
    result = closeConnections();
    // Suspension applies only after registerReceivers has set started. The manager is flagged
    // first, then each registered monitor is suspended while the monitors list is held under its
    // own lock.
    if (this.started) {
      MonitorManager manager = this.stateMachine;
      manager.suspended = true;
      manager.setSuspended(true);
      synchronized (manager.monitors) {
        for (MonitorBase monitor : (ArrayList<MonitorBase>) manager.monitors)
          monitor.setSuspended(true); 
      } 
    } 
    // The flag is cleared both in memory and in the store, so a later constructor starts with
    // force mode off.
    this.forceEnableMode = false;
    this.settings.encodeBool("force_enable_mode", false);
    return result;
  }
  
  /** What leaving force mode gives: the connections closed again (PhoneOnlyManager.getResult()). */
  public final PhoneOnlyResult getPhoneOnlyResult() {
    return disableForceMode();
  }

  public final synchronized PowerManager.WakeLock getWakeLock() {
    // The wake lock is made once on first call and reused. The method is synchronized so
    // concurrent callers get the same object.
    if (this.wakeLock == null)
      this.wakeLock = ((PowerManager)this.context.getSystemService("power")).newWakeLock(1, "jaf_wakelock"); 
    return this.wakeLock;
  }
  
  /** The mode's settings now in use (AdvancedJAFActivity reads them back). */
  public ModeItem currentMode;

  /** Takes the mode's settings as the current ones and applies them. */
  public final void setModeItem(ModeItem modeItem) {
    this.currentMode = modeItem;
    applySettings(modeItem);
  }

  public final void applySettings(ModeItem paramModeItem) {
    String str = null;
    // Without the schedule flag, start and end are nulled under the schedule controller's lock,
    // which makes its isReady false. evaluate then runs outside that lock.
    if (paramModeItem.getBoolean("ITEM_AUTOACTIVATE_SCHEDULE", false)) {
      this.scheduleController.setScheduleRange(paramModeItem.getScheduleStart(), paramModeItem.getScheduleEnd());
    } else {
      ScheduleController scheduleController = this.scheduleController;
      synchronized (scheduleController) {
        scheduleController.scheduleStart = null;
        scheduleController.scheduleEnd = null;
      } 
      scheduleController.evaluate();
    } 
    // The threshold comes from ITEM_VALUE_AUTOACTIVATE_THRESHOLD. For example, "25" gives
    // setLevel(25), while a missing property or null properties gives 10. A non-numeric value
    // throws NumberFormatException.
    if (paramModeItem.getBoolean("ITEM_AUTOACTIVATE_THRESHOLD", false)) {
      BatteryMonitor batteryMonitor = this.batteryController;
      Properties properties = (Properties) paramModeItem.properties;
      if (properties != null)
        str = properties.getProperty("ITEM_VALUE_AUTOACTIVATE_THRESHOLD"); 
      batteryMonitor.setLevel((str != null) ? Integer.parseInt(str) : 10);
      return;
    } 
    // -1 is passed whenever threshold auto-activation is off.
    this.batteryController.setLevel(-1);
  }
}
