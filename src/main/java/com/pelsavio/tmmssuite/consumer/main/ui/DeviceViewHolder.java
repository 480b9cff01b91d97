package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.TransferableDeviceInfo;

/**
 * A device row of the license transfer list: a tap moves the license to this device (a free
 * seat, or the seat this device holds), with the wait dialog until the server answers.
 */
public final class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public final TransferLicense owner;
	public final TextView nameText;
	public final ImageView iconView;
	public TransferableDeviceInfo deviceInfo;

	public DeviceViewHolder(TransferLicense owner, View view) {
		super(view);
		this.owner = owner;
		this.nameText = (TextView) view.findViewById(R.id.tv_device_name);
		this.iconView = (ImageView) view.findViewById(R.id.img_device_icon);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		TransferableDeviceInfo info = deviceInfo;
		if (info == null || owner.isFinishing()) {
			return;
		}
		owner.showProgressDialog();
		NetworkJobManager.getInstance(owner).startExtTransferLicense(true, info);
	}
}
