/*
 * One Callback class serves two events, and mode picks which one. Mode 0 handles a package
 * removal: it logs the package and reason, drops the first matching row from the activity's result
 * list adapter, then reloads the view model and recounts risks. Any other mode only reloads the
 * view model when one exists. Both paths return UnitValue.INSTANCE.
 */
package app.results;

import functions.Callback;
import app.core2.TmmsLogger2;
import app.file.IssueInfo;
import app.registration.DeviceToken;
import app.registration.IndexedCode;
import runtime.UnitValue;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;

public final class PackageRemovedHandler implements Callback {
    public final /* synthetic */ int mode;
    public final /* synthetic */ ScanningResultActivity activity;

    public /* synthetic */ PackageRemovedHandler(ScanningResultActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitValue unitValue = UnitValue.INSTANCE;
        int i = this.mode;
        ScanningResultActivity scanningResultActivity = this.activity;
        switch (i) {
            case 0:
                IndexedCode indexedCode = (IndexedCode) obj;
                String str = ScanningResultActivity.logTag;
                scanningResultActivity.getClass();
                // obj is reused to hold the removed package name, which is compared below against
                // each row's pkgName.
                obj = indexedCode.code;
                StringBuilder stringBuilder = new StringBuilder("onPackageRemoved: ");
                stringBuilder.append(obj);
                stringBuilder.append(", reason: ");
                stringBuilder.append(indexedCode.index);
                TmmsLogger2.debugMessage(stringBuilder.toString());
                ScanResultAdapter scanResultAdapter = scanningResultActivity.listAdapter;
                // The loop breaks right after the first equal package is removed, so only one row
                // goes per event and the shifted indices are never walked.
                if (scanResultAdapter != null) {
                    for (int position = 0; position < scanResultAdapter.items.size(); position++) {
                        StringBuilder stringBuilder2 = new StringBuilder("PkgName:");
                        stringBuilder2.append(((IssueInfo) scanResultAdapter.items.get(position)).pkgName);
                        stringBuilder2.append(",");
                        stringBuilder2.append(obj);
                        String message = stringBuilder2.toString();
                        TmmsLogger2.debugTagged(ScanResultAdapter.TAG, message);
                        if (((IssueInfo) scanResultAdapter.items.get(position)).pkgName.equals(obj)) {
                            scanResultAdapter.items.remove(position);
                            scanResultAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // The reload and the count refresh run even when no adapter exists yet.
                scanningResultActivity.viewModel.loadData();
                scanningResultActivity.updateRiskCounts();
                break;
            default:
                DeviceToken deviceToken = (DeviceToken) obj;
                // The device token only triggers a reload; none of its contents are read.
                ScanViewModel scanViewModel = scanningResultActivity.viewModel;
                if (scanViewModel != null) {
                    scanViewModel.loadData();
                    break;
                }
                break;
        }
        return unitValue;
    }
}
