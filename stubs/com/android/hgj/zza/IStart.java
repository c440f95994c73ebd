// Stand-in for the IStart interface of the channel SDK (com.android.hgj), which is not in the
// tree nor on Maven Central. The game activity implements it without overriding anything, so it
// is a marker here.
package com.android.hgj.zza;

public interface IStart {
}
