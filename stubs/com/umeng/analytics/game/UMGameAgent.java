// Stand-in for Umeng's game analytics agent (com.umeng.analytics.game.UMGameAgent), whose reports
// go to Umeng's servers. It records each call it receives, name first, in received.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * init records only its name and drops the context. The two pay overloads record the same name,
 * and so do the two bonus overloads, so in each pair the entries differ only in length and types.
 */
public class UMGameAgent {

    public static final List<List<Object>> received = new ArrayList<>();

    private static void record(Object... call) {
        synchronized (received) {
            received.add(Arrays.asList(call));
        }
    }

    public static void init(Context context) {
        record("init");
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int amount, double price, int source) {
        record("pay", money, item, amount, price, source);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }

    public static void buy(String item, int amount, double price) {
        record("buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        record("use", item, amount, price);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        record("bonus", item, amount, price, trigger);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus", coin, trigger);
    }
}
