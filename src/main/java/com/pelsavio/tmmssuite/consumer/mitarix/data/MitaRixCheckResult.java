package com.pelsavio.tmmssuite.consumer.mitarix.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The last things-to-fix check, kept in MitaRixCache's store: one result code per check item
 * (set by the collectors as each check reports: 11 fine, 12 needs fixing, 10 or 21 not
 * applicable; the things-to-fix page counts its concerns from them), and the raw totals of the device
 * checks a (lock screen), b (unknown sources), c (root) and d (USB debugging). A Parcelable so the
 * store can keep it whole.
 */
public final class MitaRixCheckResult implements Parcelable {
	public int systemTuner;
	public int realtimeScan;
	public int twitterPrivacy;
	public int scanPermission;
	public int ldp;
	public int wifiChecker;
	public int lockScreen;
	public int parentControl;
	public int root;
	public int usbDebug;
	public int unknownSource;
	public int dorleNor;
	public int evriVo;
	public int drawOverPermission;
	public int notificationPermission;
	public int symeNix;
	public int facebookPrivacy;
	public int ignoreBatteryPermission;

	/** Raw totals reported by the LockScreen, UnknownSource, Root and UsbDebug checks. */
	public int a;
	public int b;
	public int c;
	public int d;

	public MitaRixCheckResult() {
		wifiChecker = 10;
		symeNix = 21;
	}

	private MitaRixCheckResult(Parcel in) {
		systemTuner = in.readInt();
		realtimeScan = in.readInt();
		twitterPrivacy = in.readInt();
		scanPermission = in.readInt();
		ldp = in.readInt();
		wifiChecker = in.readInt();
		lockScreen = in.readInt();
		parentControl = in.readInt();
		root = in.readInt();
		usbDebug = in.readInt();
		unknownSource = in.readInt();
		dorleNor = in.readInt();
		evriVo = in.readInt();
		drawOverPermission = in.readInt();
		notificationPermission = in.readInt();
		symeNix = in.readInt();
		facebookPrivacy = in.readInt();
		ignoreBatteryPermission = in.readInt();
		a = in.readInt();
		b = in.readInt();
		c = in.readInt();
		d = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(systemTuner);
		dest.writeInt(realtimeScan);
		dest.writeInt(twitterPrivacy);
		dest.writeInt(scanPermission);
		dest.writeInt(ldp);
		dest.writeInt(wifiChecker);
		dest.writeInt(lockScreen);
		dest.writeInt(parentControl);
		dest.writeInt(root);
		dest.writeInt(usbDebug);
		dest.writeInt(unknownSource);
		dest.writeInt(dorleNor);
		dest.writeInt(evriVo);
		dest.writeInt(drawOverPermission);
		dest.writeInt(notificationPermission);
		dest.writeInt(symeNix);
		dest.writeInt(facebookPrivacy);
		dest.writeInt(ignoreBatteryPermission);
		dest.writeInt(a);
		dest.writeInt(b);
		dest.writeInt(c);
		dest.writeInt(d);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MitaRixCheckResult> CREATOR = new Creator<MitaRixCheckResult>() {
		@Override
		public MitaRixCheckResult createFromParcel(Parcel in) {
			return new MitaRixCheckResult(in);
		}

		@Override
		public MitaRixCheckResult[] newArray(int size) {
			return new MitaRixCheckResult[size];
		}
	};
}
