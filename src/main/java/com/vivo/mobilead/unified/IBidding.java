package com.vivo.mobilead.unified;

/** Marks an ad that was won through bidding; its reports say so. */
public interface IBidding {
}
