/*
 * Maps integer result codes to message strings, and rewrites codes by putting decoded digits in
 * front of them. The message table is a static SparseArray filled lazily: getMessage and
 * getMessageOrDefault call initMessages whenever the table is empty, then look up the code and
 * fall back when the entry is missing or empty. Each prefixCode method joins a decoded prefix to
 * the code's decimal text and parses the result back to an int, returning the code untouched if
 * parsing fails.
 */
package com.vivo.mobilead.unified.base.codes;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;
import android.util.SparseArray;

public class CodeMessages {

    /**
     * Shared static table read by both lookup methods; it stays empty until the first lookup
     * triggers initMessages, so callers never fill it themselves.
     */
    private static SparseArray<String> messages = new SparseArray<String>();

    /**
     * Parsing fails, and the original code comes back, whenever the joined text is not a valid
     * int, for example when the prefix digits plus the code's digits exceed Integer.MAX_VALUE.
     */
    public static int prefixCode191(int code) {
        try {
            return Integer.parseInt(
                    StringDecoder.decodeString(new byte[]{

                                    },
                            191) + code);
        } catch (Exception e) {
            return code;
        }
    }

    /**
     * Same scheme as prefixCode191, except the prefix comes from StringDecryptor rather than
     * StringDecoder.
     */
    public static int prefixCode42(int code) {
        try {
            return Integer.parseInt(
                    StringDecryptor.decryptString(new byte[]{

                                    },
                            42) + code);
        } catch (Exception e) {
            return code;
        }
    }

    public static int prefixCode153(int code) {
        try {
            return Integer.parseInt(
                    StringDecoder.decodeString(new byte[]{

                                    },
                            153) + code);
        } catch (Exception e) {
            return code;
        }
    }

    public static int prefixCode185(int code) {
        try {
            return Integer.parseInt(
                    StringDecryptor.decryptString(new byte[]{

                                    },
                            185) + code);
        } catch (Exception e) {
            return code;
        }
    }

    public static String getMessage(int code) {
        // Emptiness is the only signal for initialisation, so the table is filled on first use and
        // later lookups skip this step.
        if (messages.size() == 0) {
            initMessages();
        }
        String message = messages.get(code);
        // A missing key (SparseArray.get returns null) and a stored empty string both fall through
        // to the built-in default message.
        if (TextUtils.isEmpty(message)) {
            return StringDecryptor.decryptString(new byte[]{

                            },
                    48);
        } else {
            return message;
        }
    }

    public static int prefixCode83(int code) {
        try {
            return Integer.parseInt(
                    StringDecoder.decodeString(new byte[]{

                                    },
                            83) + code);
        } catch (Exception e) {
            return code;
        }
    }

    /**
     * Same lazy lookup as getMessage, except the fallback is the caller's defaultString, which may
     * itself be null.
     */
    public static String getMessageOrDefault(int code, String defaultString) {
        if (messages.size() == 0) {
            initMessages();
        }
        String message = messages.get(code);
        if (TextUtils.isEmpty(message)) {
            return defaultString;
        } else {
            return message;
        }
    }

    /**
     * Registers nine codes: 2, 4, 5, and 20001 to 20007 without 20004, so 20004 and every other
     * code resolve to the fallback.
     */
    private static void initMessages() {
        messages.put(2, StringDecoder.decodeString(new byte[]{

                        },
                111));
        messages.put(4, StringDecryptor.decryptString(new byte[]{

                        },
                160));
        messages.put(5, StringDecryptor.decryptString(new byte[]{

                        },
                165));
        messages.put(20001,
                StringDecryptor.decryptString(new byte[]{

                                },
                        70));
        messages.put(20002,
                StringDecoder.decodeString(new byte[]{

                                },
                        12));
        messages.put(20003,
                StringDecryptor.decryptString(new byte[]{

                                },
                        99));
        messages.put(20005,
                StringDecoder.decodeString(new byte[]{

                                },
                        242));
        messages.put(20006,
                StringDecoder.decodeString(new byte[]{

                                },
                        90));
        messages.put(20007,
                StringDecoder.decodeString(new byte[]{

                                },
                        222));
    }

}
