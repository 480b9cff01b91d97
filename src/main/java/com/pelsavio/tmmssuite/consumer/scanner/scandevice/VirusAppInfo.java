/*
 * Holds one scanned app's name, package, file path, virus type, status and related text, and
 * passes between components as a Parcelable. writeToParcel and createFromParcel must handle the
 * same fields in the same order. The checked and summary fields are not written, so after a round
 * trip they come back as false and null.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.os.Parcel;
import android.os.Parcelable;

public class VirusAppInfo implements Parcelable{
    private boolean checked;
    private String appName;
    private int status;
    private String virusType;
    private String packageName;
    private int type;
    private String filePath;
    private String summary;
    private String leakBits;
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

	public void setStatus(int status) {
		this.status = status;
	}

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

	public int getStatus() {
		return status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLeakBits(String leakBits) {
		this.leakBits = leakBits;
	}

	public int getType() {
		return type;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getLeakBits() {
		return leakBits;
	}

	public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getFilePath()
    {
    	return this.filePath;
    }

    public void setVirusType(String type) {
        this.virusType = type;
    }

    public String getAppName() {
        return appName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getVirusType() {
        return virusType;
    }

    /**
     * Stores the package name, whatever the parameter is called.
     */
    public void setPackageName(String points) {
        this.packageName = points;
    }

    public String getSummary() {
        return summary;
    }

    public String getPackageName() {
        return packageName;

    }

    public boolean isChecked() {
        return checked;
    }

    public static final Parcelable.Creator<VirusAppInfo> CREATOR = new Creator() {

		public VirusAppInfo [] newArray(int size) {
			return new VirusAppInfo[size];
		}

		// Reads in exactly the order writeToParcel writes: three strings, an int, three strings,
		// then an int.
		public VirusAppInfo createFromParcel(Parcel source) {
			VirusAppInfo appInfo =new VirusAppInfo();
			appInfo.appName=source.readString();
			appInfo.virusType=source.readString();
			appInfo.packageName=source.readString();
			appInfo.type=source.readInt();
			appInfo.filePath=source.readString();
			appInfo.leakBits=source.readString();
			appInfo.appVersion=source.readString();
			appInfo.status=source.readInt();
			return appInfo;
		}
	};

	/**
	 * Any added, removed or reordered write here needs the same change in createFromParcel, or
	 * every later field is read from the wrong position.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appName);
		dest.writeString(virusType);
		dest.writeString(packageName);
		dest.writeInt(type);
		dest.writeString(filePath);
		dest.writeString(leakBits);
		dest.writeString(appVersion);
		dest.writeInt(status);
	}
}
