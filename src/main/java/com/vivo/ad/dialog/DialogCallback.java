package com.vivo.ad.dialog;

/** What an ad dialog reports to the ad that opened it (its subclasses call it). */
public interface DialogCallback {
}
