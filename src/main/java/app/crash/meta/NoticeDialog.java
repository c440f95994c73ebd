/*
 * Shows server-defined notice dialogs one after another, using a JSON response that is parsed once
 * into records and a list of ids sorted in descending order. dispatchAction takes the highest
 * remaining id and finds its record. It applies that record's display rule (once, once per day, or
 * up to a count) against values kept in PrefsStore. It then either shows the dialog after a
 * one-second delay or moves straight on to the next id. The confirm button either exits the app or
 * calls dispatchAction again, so ids are used up one per call until none are left or a record
 * cannot be found.
 */
package app.crash.meta;

import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.MainThreadRunner;
import app.asset.crypto.PrefsStore;
import app.bridge.ExtendedHooks;
import app.config.xml.SplashConfig;
import app.services.core.ServiceLocator;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ly.emhct.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    public static String TAG = StringDecryptor.decryptString(new byte[]{}, 221);
    /**
     * Shared singleton, so the parsed records, the remaining ids and the parsed flag persist
     * between calls.
     */
    public static NoticeDialog instance;
    public HashMap<String, CrashRecord> itemsByKey = new HashMap<>(); // 对象处理
    public List<Integer> idList = new ArrayList<>(); // 用于存放要展示的弹框Id
    public CrashRecord currentItem; // 当前展示的弹框对象信息
    public Dialog dialog;
    public Button confirmButton;
    public TextView titleView;
    public TextView tipView;
    public Object[] rawItems; // 原始表项
    /**
     * Holds the ids still waiting to be shown, in descending order after parsing; each
     * dispatchAction call rebuilds it one element shorter.
     */
    public Integer[] ids; // 表项 ID
    /**
     * Set at the end of every parseItems call, whether or not parsing succeeded, so the response
     * is read at most once per instance.
     */
    public boolean parsed;

    /**
     * Forwards the event only when a hooks object is registered in ServiceLocator; otherwise the
     * event is silently dropped.
     */
    public static void reportEvent(Context context, HashMap<String, String> event) {
        ExtendedHooks hooks = ServiceLocator.configHolder;
        if (hooks != null) {
            hooks.configure(context, StringDecryptor.decryptString(new byte[]{}, 113), event);
        }
    }

    /**
     * Created lazily on first call without any locking; every caller gets the same instance and
     * its state.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    /**
     * Each call handles exactly one id; the skip branches and the level-2 confirm button call back
     * into this method, which walks through the remaining ids one at a time.
     */
    public void dispatchAction(final String action) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only the first call actually parses; later calls reuse itemsByKey and ids because of the
        // parsed flag.
        parseItems(action);
        if (isValidResponse(action) && ids.length > 0) {
            idList = new ArrayList<>(Arrays.asList(ids));
            currentItem = null;
            // Scans every record for the one whose code matches the highest id; if several records
            // share that code, the last one iterated wins.
            for (Map.Entry<String, CrashRecord> item : itemsByKey.entrySet()) {
                if (item.getValue().getCode() == idList.get(0).intValue()) { // 取排序后的第一条弹框展示
                    currentItem = item.getValue();
                }
            }
            Logger.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 64) + idList);
            // The id is removed even when no record matches, so an unmatched id ends this pass
            // without blocking later calls on the next id.
            idList.remove(0); // 展示了就移除弹框id
            if (currentItem != null) {
                itemsByKey.remove(currentItem.getLabel());
            }

            ids = toIntegerArray(idList.toArray());
            Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 194) + ids);
            if (currentItem == null) {
                return;
            } else {
                Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 46) + currentItem.getLabel() +
                        StringDecryptor.decryptString(new byte[]{}, 182) + currentItem.getTimestamp());
            }
            // The rule is chosen by the record's timestamp field, which holds the type value read
            // during parsing.
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    switch (currentItem.getTimestamp()) {
                        case 1001:
                            // Type 1001: reads a stored boolean keyed by the record label; a false
                            // value means the notice has not been marked yet.
                            boolean authItem = PrefsStore.getBoolean(TAG, StringDecryptor.decryptString(new byte[]{}, 144) + currentItem.getLabel(), false);
                            if (!authItem) {
                                PrefsStore.putBoolean(TAG, StringDecryptor.decryptString(new byte[]{}, 12) + currentItem.getLabel(), true);
                                // The one-second delay means the dialog field is only replaced
                                // later, so a confirm click that calls dispatchAction can still
                                // cancel the current dialog afterwards.
                                MainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(currentItem, action);
                                    }
                                }, 1000L);
                            } else {
                                // Already marked, so skip straight to the next id instead of
                                // showing anything.
                                dispatchAction(action);
                            }
                            break;
                        case 1002:
                            // Type 1002: -1 means no day has been stored for this label yet.
                            int recordValue = PrefsStore.getInt(TAG, StringDecryptor.decryptString(new byte[]{}, 53) + currentItem.getLabel(), -1);
                            int storageValue = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                            // Shows when nothing is stored or the stored day differs from today.
                            // For example, a stored 45 with today 46 shows the dialog and stores
                            // 46, while a stored 46 with today 46 skips it.
                            if (recordValue == -1 || (recordValue != -1 && recordValue != storageValue)) {
                                PrefsStore.putInt(TAG, StringDecoder.decode(new byte[]{}, 170) + currentItem.getLabel(), storageValue);
                                Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 117) +
                                        PrefsStore.getInt(TAG, StringDecoder.decode(new byte[]{}, 3), 0));
                                MainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(currentItem, action);
                                    }
                                }, 1000L);
                            } else {
                                dispatchAction(action);
                            }
                            break;
                        case 1003:
                            // Type 1003: compares a stored show counter with the record's own
                            // limit. For example, with a stored 2 and a limit of 3 it stores 3 and
                            // shows the dialog; once the counter reaches 3 it skips.
                            int recordCount = PrefsStore.getInt(TAG, StringDecryptor.decryptString(new byte[]{}, 249) + currentItem.getLabel(), 0);
                            int storageCount = currentItem.getCount();
                            if (recordCount < storageCount) {
                                PrefsStore.putInt(TAG, StringDecryptor.decryptString(new byte[]{}, 189) + currentItem.getLabel(), recordCount + 1);
                                Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 137) +
                                        PrefsStore.getInt(TAG, StringDecoder.decode(new byte[]{}, 74) + currentItem.getLabel(), 0));
                                MainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(currentItem, action);
                                    }
                                }, 1000L);
                            } else {
                                dispatchAction(action);
                            }
                            break;
                        // Any other type neither shows a dialog nor recurses, so the chain of
                        // notices stops here.
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Casts each element directly, so any non-Integer element throws ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] objects) {
        Integer[] integers = new Integer[objects.length];
        for (int i = 0; i < objects.length; i++) {
            integers[i] = (Integer) objects[i];
        }
        return integers;
    }

    //退出App
    public final void exitApp() {
        Activity activity = SdkManager.getInstance().getActivity();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 229));
        // AppTask listing needs API 21; on older versions only the activity is finished before the
        // process exits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 33) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // Ends the process regardless of whether the task or activity finishing succeeded.
        System.exit(0);
    }

    /**
     * True only for a non-empty string that parses as JSON, contains the marker text and has
     * produced at least one record; a parse error logs its stack trace and returns false.
     */
    public boolean isValidResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject resp = new JSONObject(response);
                if (resp.toString().contains(StringDecryptor.decryptString(new byte[]{}, 181))) {
                    return !itemsByKey.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 70));
        }
        return false;
    }

    /**
     * Fills itemsByKey, idList, rawItems and ids from the response's item array. Only
     * JSONException is caught, so a non-numeric value passed to Integer.parseInt propagates as
     * NumberFormatException before parsed is set.
     */
    public final void parseItems(String response) {
        if (parsed) {
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject resp = new JSONObject(response);
                byte[] _theByte = new byte[]{101, 82, 90, 120, 71, 72, 89, 52, 86, 121, 78, 75, 75, 85, 119, 61, 10};
                // The data object is only read when the response text contains this marker;
                // otherwise nothing is added but parsed is still set.
                if (resp.toString().contains(StringDecryptor.decryptString(_theByte, 21))) {
                    JSONObject data = resp.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 238));
                    JSONArray items = data.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 126));
                    Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 86) + items.length());
                    for (int i = 0; i < items.length(); i++) {
                        CrashRecord item = new CrashRecord();
                        JSONObject object = items.optJSONObject(i);

                        item.setLabel(object.optString(StringDecoder.decode(new byte[]{}, 100), StringDecryptor.decryptString(new byte[]{}, 51)));
                        item.setVersion(object.optString(StringDecoder.decode(new byte[]{}, 80), ""));
                        item.setSummary(object.optString(StringDecryptor.decryptString(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 212)));
                        item.setCode(Integer.parseInt(object.optString(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 84))));
                        int type = Integer.parseInt(object.optString(StringDecryptor.decryptString(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 54)));
                        item.setTimestamp(type);
                        // A show limit is only read for type 1003 items, the only type whose rule
                        // uses it.
                        if (type == 1003) {
                            item.setCount(Integer.parseInt(object.optString(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 255))));
                        }
                        item.setLevel(Integer.parseInt(object.optString(StringDecoder.decode(new byte[]{}, 21), StringDecryptor.decryptString(new byte[]{}, 50))));
                        // Records with the same key overwrite each other in the map, but each item
                        // still adds its id to idList.
                        itemsByKey.put(object.optString(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 60)), item);
                        idList.add(Integer.parseInt(object.optString(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 243))));
                    }
                    rawItems = idList.toArray();
                    ids = toIntegerArray(rawItems);
                    Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 42) +
                            rawItems.length + StringDecoder.decode(new byte[]{}, 55) + ids.length);
                    // An exchange sort that orders ids from highest to lowest. For example, [3, 7,
                    // 5] becomes [7, 3, 5] at i = 0 and then [7, 5, 3] at i = 1, so the highest id
                    // is shown first.
                    for (int i = 0; i < ids.length; i++) {
                        for (int j = i + 1; j < ids.length; j++) {
                            if (ids[i] < ids[j]) {
                                int temp = ids[i];
                                ids[i] = ids[j];
                                ids[j] = temp;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        parsed = true;
    }

    public void showDialog(final CrashRecord item, final String action) {
        Activity activity = SdkManager.getInstance().getActivity();
        // isDestroyed below needs API 17, so older versions return before it is reached.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Reports that this label's notice is being displayed before the dialog is built.
        HashMap<String, String> event = new HashMap<>();
        event.put(StringDecryptor.decryptString(new byte[]{}, 60), item.getLabel());
        event.put(StringDecryptor.decryptString(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 117));
        reportEvent(activity, event);
        SplashConfig.getInstance().applyImmersiveMode(activity);
        dialog = new Dialog(activity, R.style.ugf);
        // Not cancellable by back or outside touch, so the confirm button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout noticeLayout;
        // Picks one of two layouts depending on whether the splash cache version is 0; both
        // layouts must provide the tip, title, confirm and container ids used below.
        if (SplashConfig.getInstance().getCacheVersion() == 0) {
            noticeLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.knp, null);
        } else {
            noticeLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.v8f, null);
        }
        tipView = noticeLayout.findViewById(R.id.login_notice_tip);
        titleView = noticeLayout.findViewById(R.id.login_notice_title);
        confirmButton = noticeLayout.findViewById(R.id.login_notice_confirm);

        tipView.setText(item.getVersion());
        titleView.setText(item.getSummary());
        //允许当公告文字内容较多时可以上下滚动
        tipView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Levels other than 1 and 2 keep the layout's default button text and only close the
        // dialog.
        if (item.getLevel() == 1) {
            confirmButton.setText(R.string.smn);
        } else if (item.getLevel() == 2) {
            confirmButton.setText(R.string.c6f);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level 1 ends the app; level 2 moves on to the next notice before this dialog is
                // cancelled.
                if (item.getLevel() == 1) {
                    exitApp();
                } else if (item.getLevel() == 2) {
                    dispatchAction(action);
                }
                dialog.cancel();
            }
        });

        dialog.setContentView(noticeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Resized after setContentView so the content block wraps its text height and stays
        // centred in the full-screen dialog.
        LinearLayout container = noticeLayout.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(params);
        dialog.show();
    }
}
