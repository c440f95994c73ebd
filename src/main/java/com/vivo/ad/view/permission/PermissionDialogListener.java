package com.vivo.ad.view.permission;

/** Told about the app permission dialog an ad card opens. */
public interface PermissionDialogListener {
}
