package ad.controller;

/**
 * Ad information of the ad core. Only the member the built code reads so far; the ad area adds
 * the rest (events, dispatch) and sets the primary ad type it loads.
 */
public class AdInfo {

    public static int PRIMARY_TYPE;
}
