/*
 * Checks that the host app is set up as a bundled description requires, and fails loudly if it is
 * not. doTask opens an asset, parses it with ManifestParser into ManifestComponents, and scans the
 * installed package with PackageScanner into AppInfo. It then runs the check methods in order, and
 * each appends a message to the shared problems list. reportProblems then logs the joined list and
 * throws if the list is not empty. The problems list is never cleared, so a second doTask on the
 * same instance also reports the first run's entries.
 */
package com.vivo.unionsdk.bootstrap;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.AppInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigChecker extends SafetyTask {
    /**
     * Holds the application context, set in the constructor, so the task does not keep a caller's
     * Activity alive.
     */
    private Context context;
    /**
     * Shared by every check method, which only append to it; reportProblems reads it once all
     * checks have run.
     */
    private ArrayList<String> problems = new ArrayList<String>();

    /**
     * Any early return below skips the later checks and also skips reportProblems, because that
     * call sits after the try block rather than in finally.
     */
    @Override
    public void doTask() {
        InputStream inputStream = null;
        try {
            try {
                // AssetManager.open throws IOException when the asset cannot be opened, so that
                // failure reaches the null test below by way of the catch.
                inputStream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 200));
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 99), e);
            }
            if (inputStream == null) {
                problems.add(StringDecryptor.decrypt(new byte[]{}, 45));
                return;
            }
            // The bytes are buffered in full so the parser gets a ByteArrayInputStream that does
            // not depend on the asset stream, which the finally block closes.
            byte[] manifestXml = null;
            try {
                manifestXml = readAll(inputStream);
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 179), e);
            }
            // A read failure is only logged here, and nothing is added to problems, so doTask
            // returns without reporting.
            if (manifestXml == null) {
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 127));
                return;
            }
            ManifestComponents manifestComponents = ManifestParser.parse(context, new ByteArrayInputStream(manifestXml));
            if (manifestComponents == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 185));
                return;
            }
            AppInfo appInfo = PackageScanner.scanPackage(context);
            if (appInfo == null) {
                problems.add(StringDecryptor.decrypt(new byte[]{}, 88));
                return;
            }
            // The checks run in a fixed order, and each one adds its entries in that order, which
            // is the order they appear in the final report. None of them returns early for the
            // others, so every check runs.
            checkComponents(manifestComponents, appInfo);
            checkDuplicateComponents(manifestComponents, appInfo);
            checkDuplicateReceivers(manifestComponents, appInfo);
            checkRequiredComponents(manifestComponents, appInfo);
            checkMetaData(manifestComponents, appInfo);
            checkJsonConfig();
            checkResources(manifestComponents);
        } finally {
            // closeQuietly runs on every path, including the early returns, and inputStream may
            // still be null at this point.
            FileUtils.closeQuietly(inputStream);
        }
        reportProblems();
    }

    public ConfigChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads until read returns -1 and returns everything read so far; for example, 5000 bytes
     * arrive as 4096 and then 904 bytes, and the next read ends the loop. An empty stream yields
     * an empty array, not null.
     */
    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        while(true) {
            byte[] buffer = new byte[4096];
            int read = input.read(buffer);
            if (read == -1) {
                return output.toByteArray();
            }

            output.write(buffer, 0, read);
        }
    }

    /**
     * Each required component is looked up by name in the installed component map, and any name
     * that is absent is reported. An entry that maps to null counts as absent too.
     */
    private void checkRequiredComponents(ManifestComponents manifestComponents, AppInfo appInfo) {
        Map<String, ComponentInfo> installed = appInfo.getComponents();
        ArrayList<ComponentInfo> required = manifestComponents.getRequiredComponents();
        Iterator<ComponentInfo> iterator = required.iterator();

        while(iterator.hasNext()) {
            ComponentInfo component = iterator.next();
            String name = component.getName();
            if (installed.get(name) == null) {
                this.problems.add(StringDecryptor.decrypt(new byte[]{}, 255) + name);
            }
        }

    }

    /**
     * With no expected entries nothing is checked, even when the app has no metadata at all.
     */
    private void checkMetaData(ManifestComponents manifestComponents, AppInfo appInfo) {
        ArrayList<MetaEntry> entries = manifestComponents.getMetaEntries();
        Bundle metaData = appInfo.getMetaData();
        if (entries.isEmpty()) {
            return;
        }

        Iterator<MetaEntry> iterator;
        MetaEntry entry;
        // When the app declares no metadata Bundle, every expected entry is reported as missing,
        // regardless of its expected value.
        if (metaData == null) {
            iterator = entries.iterator();

            while(iterator.hasNext()) {
                entry = iterator.next();
                this.problems.add(StringDecryptor.decrypt(new byte[]{}, 235) + entry.getName());
            }
        } else {
            iterator = entries.iterator();

            while(iterator.hasNext()) {
                entry = iterator.next();
                String name = entry.getName();
                String expectedValue = entry.getValue();
                String actualValue = metaData.getString(name);
                // A missing key and an empty string are both reported as missing. Bundle.getString
                // also returns null when the key holds a value that is not a String.
                if (TextUtils.isEmpty(actualValue)) {
                    this.problems.add(StringDecoder.decode(new byte[]{}, 232) + name);
                } else if (!TextUtils.isEmpty(expectedValue) && !expectedValue.equals(actualValue)) {
                    this.problems.add(StringDecryptor.decrypt(new byte[]{}, 30) + name);
                }
            }
        }

    }

    /**
     * Each required activity passes only if it is installed, has the same launch mode, and has
     * matching intent filters. Only the first failing condition is reported for each activity, so
     * a missing activity is never also reported for its filters.
     */
    private void checkComponents(ManifestComponents manifestComponents, AppInfo appInfo) {
        ArrayList<ActivityComponent> requiredActivities = manifestComponents.getRequiredActivities();
        ArrayList<ActivityComponent> conflictingActivities = manifestComponents.getConflictingActivities();
        Map<String, ActivityComponent> installedActivities = appInfo.getActivities();
        Iterator<ActivityComponent> iterator = requiredActivities.iterator();

        while(iterator.hasNext()) {
            ActivityComponent expected = iterator.next();
            String name = expected.getName();
            ActivityComponent actual = installedActivities.get(name);
            if (actual == null) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 86) + name);
            } else if (expected.getLaunchMode() != actual.getLaunchMode()) {
                this.problems.add(StringDecryptor.decrypt(new byte[]{}, 93) + name);
            } else {
                this.checkIntentFilters(expected.getIntentFilters(), actual.getIntentFilters(), name);
            }
        }

        // The conflicting list works the other way: an activity that is present in the installed
        // map is what gets reported.
        iterator = conflictingActivities.iterator();

        while(iterator.hasNext()) {
            ActivityComponent conflicting = iterator.next();
            String name = conflicting.getName();
            ActivityComponent installed = installedActivities.get(name);
            if (installed != null) {
                this.problems.add(StringDecryptor.decrypt(new byte[]{}, 90) + name);
            }
        }

    }

    /**
     * Reports each conflicting receiver that appears under the same name in the app's installed
     * receiver map.
     */
    private void checkDuplicateReceivers(ManifestComponents manifestComponents, AppInfo appInfo) {
        Map<String, ActivityComponent> installed = appInfo.getReceivers();
        ArrayList<ActivityComponent> conflicting = manifestComponents.getConflictingReceivers();
        Iterator<ActivityComponent> iterator = conflicting.iterator();

        while(iterator.hasNext()) {
            ActivityComponent receiver = iterator.next();
            String name = receiver.getName();
            if (installed.get(name) != null) {
                this.problems.add(StringDecryptor.decrypt(new byte[]{}, 225) + name);
            }
        }

    }

    /**
     * Reports each conflicting component that appears in the map from AppInfo.getExtraComponents.
     */
    private void checkDuplicateComponents(ManifestComponents manifestComponents, AppInfo appInfo) {
        Map<String, ComponentInfo> installed = appInfo.getExtraComponents();
        ArrayList<ComponentInfo> conflicting = manifestComponents.getConflictingComponents();
        Iterator<ComponentInfo> iterator = conflicting.iterator();

        while(iterator.hasNext()) {
            ComponentInfo component = iterator.next();
            String name = component.getName();
            if (installed.get(name) != null) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 24) + name);
            }
        }

    }

    /**
     * Pairs every expected filter with every actual filter using filtersMatch. The component is
     * reported once if any filter on either side is left without a partner. When both lists are
     * empty, nothing is reported.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> expectedFilters, ArrayList<IntentFilter> actualFilters, String componentName) {
        ArrayList<IntentFilter> unmatchedActual = new ArrayList<IntentFilter>();
        ArrayList<IntentFilter> unmatchedExpected = new ArrayList<IntentFilter>();
        int expectedCount = expectedFilters.size();
        int actualCount = actualFilters.size();
        if (expectedCount == 0) {
            unmatchedActual.addAll(actualFilters);
        } else if (actualCount == 0) {
            unmatchedExpected.addAll(expectedFilters);
        } else {
            // Both lists start out full, and a filter is removed from them when it finds a
            // partner. For example, with expected [E1, E2] and actual [A1], if only E1 matches A1,
            // then E2 stays unmatched and the component is reported.
            unmatchedExpected.addAll(expectedFilters);
            unmatchedActual.addAll(actualFilters);

            for(int i = 0; i < expectedCount; ++i) {
                IntentFilter expected = expectedFilters.get(i);
                boolean matched = false;

                for(int j = 0; j < actualCount; ++j) {
                    IntentFilter actual = actualFilters.get(j);
                    if (this.filtersMatch(expected, actual)) {
                        matched = true;
                        // An actual filter that several expected filters match is removed on the
                        // first match. Later remove calls on it find nothing and leave the list
                        // unchanged.
                        unmatchedActual.remove(actual);
                    }
                }

                if (matched) {
                    unmatchedExpected.remove(expected);
                }
            }
        }

        if (unmatchedActual.size() > 0 || unmatchedExpected.size() > 0) {
            this.problems.add(StringDecryptor.decrypt(new byte[]{}, 202) + componentName);
        }

    }

    /**
     * Two filters match only when all five parts match, checked in the order actions, categories,
     * schemes, hosts and paths, and the first part that differs ends the check.
     */
    private boolean filtersMatch(IntentFilter first, IntentFilter second) {
        if (!this.filterPartsMatch(first, second, 0)) {
            return false;
        } else if (!this.filterPartsMatch(first, second, 1)) {
            return false;
        } else if (!this.filterPartsMatch(first, second, 2)) {
            return false;
        } else if (!this.filterPartsMatch(first, second, 3)) {
            return false;
        } else {
            return this.filterPartsMatch(first, second, 4);
        }
    }

    // part: 0 actions, 1 categories, 2 data schemes, 3 data authorities (hosts), 4 data paths
    private boolean filterPartsMatch(IntentFilter first, IntentFilter second, int part) {
        // For a part value other than 0 to 4, both counts stay 0, so that part counts as matching.
        int firstCount = 0;
        int secondCount = 0;
        if (part == 0) {
            firstCount = first.countActions();
            secondCount = second.countActions();
        } else if (part == 1) {
            firstCount = first.countCategories();
            secondCount = second.countCategories();
        } else if (part == 2) {
            firstCount = first.countDataSchemes();
            secondCount = second.countDataSchemes();
        } else if (part == 3) {
            firstCount = first.countDataAuthorities();
            secondCount = second.countDataAuthorities();
        } else if (part == 4) {
            firstCount = first.countDataPaths();
            secondCount = second.countDataPaths();
        }

        // Different counts fail at once. With equal counts, each value of the first filter only
        // needs to appear somewhere in the second, so duplicates are not counted. For example,
        // actions [A, A] against [A, B] pass.
        if (firstCount != secondCount) {
            return false;
        } else {
            String firstValue = null;
            String secondValue = null;

            for(int i = 0; i < firstCount; ++i) {
                boolean found = false;

                for(int j = 0; j < secondCount; ++j) {
                    if (part == 0) {
                        firstValue = first.getAction(i);
                        secondValue = second.getAction(j);
                    } else if (part == 1) {
                        firstValue = first.getCategory(i);
                        secondValue = second.getCategory(j);
                    } else if (part == 2) {
                        firstValue = first.getDataScheme(i);
                        secondValue = second.getDataScheme(j);
                    } else if (part == 3) {
                        // For part 3 only the host of each authority is compared, so two
                        // authorities with the same host and different ports count as equal.
                        firstValue = first.getDataAuthority(i).getHost();
                        secondValue = second.getDataAuthority(j).getHost();
                    } else if (part == 4) {
                        // For part 4 only the path string of each path entry is compared.
                        firstValue = first.getDataPath(i).getPath();
                        secondValue = second.getDataPath(j).getPath();
                    }

                    if (firstValue.equals(secondValue)) {
                        found = true;
                    }
                }

                if (!found) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Appends a separator after every problem and falls back to a fixed text when the list is
     * empty. It always logs the result, then throws IllegalArgumentException carrying that same
     * text when at least one problem exists.
     */
    private void reportProblems() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = problems.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next() + StringDecoder.decode(new byte[]{}, 75));
        }
        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(StringDecoder.decode(new byte[]{}, 59));
        }

        String loggerInfo = StringDecoder.decode(new byte[]{}, 106) + sb.toString() + StringDecryptor.decrypt(new byte[]{}, 178);
        LOG.i(StringDecoder.decode(new byte[]{}, 12), loggerInfo);

        if (!problems.isEmpty()){
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 74) + sb.toString() + StringDecoder.decode(new byte[]{}, 119));
        }
    }

    /**
     * This check runs only when MiitHelper.isOutward() returns true; otherwise it adds nothing.
     */
    private void checkJsonConfig(){
        if (!MiitHelper.isOutward()){
            return;
        }

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 110));
            if (inputStream == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 248));
            } else {

                // Lines are joined without their line breaks, which JSONObject accepts because
                // JSON treats newlines only as whitespace.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                String result = stringBuilder.toString();

                JSONObject jsonObject = new JSONObject(result);
                // The config is nested as JSON stored inside string values: the top-level value is
                // parsed again, and its inner value is parsed a third time before the final key is
                // read.
                String vivoJsonStr = JsonParser.getString(jsonObject, StringDecryptor.decrypt(new byte[]{}, 190));
                if (!TextUtils.isEmpty(vivoJsonStr)){
                    JSONObject vivoJsonObject = new JSONObject(vivoJsonStr);
                    String configJson = JsonParser.getString(vivoJsonObject, StringDecoder.decode(new byte[]{}, 114));
                    if (!TextUtils.isEmpty(configJson)){
                        JSONObject configJsonObject = new JSONObject(configJson);
                        String bundle = JsonParser.getString(configJsonObject, StringDecoder.decode(new byte[]{}, 119));
                        // The same message is added when the final value is empty or equals the
                        // decrypted constant, and also when either outer string is empty (below).
                        if (TextUtils.isEmpty(bundle)
                                || bundle.equals(StringDecryptor.decrypt(new byte[]{}, 83))) {
                            problems.add(StringDecoder.decode(new byte[]{}, 201));
                        }
                        return;
                    }
                    problems.add(StringDecoder.decode(new byte[]{}, 201));
                    return;
                }
                problems.add(StringDecoder.decode(new byte[]{}, 201));
            }
        } catch (IOException e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 96), StringDecryptor.decrypt(new byte[]{}, 15), e);
            if (inputStream == null){
                problems.add(StringDecoder.decode(new byte[]{}, 233));
            }
        } catch (JSONException e){
            LOG.e(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 211), e);
        } finally {
            FileUtils.closeQuietly(inputStream);
        }

    }


    /**
     * Each list names resources that must not exist in the app's own package.
     * Resources.getIdentifier returns 0 when no resource is found, so any positive id is recorded.
     */
    private void checkResources(ManifestComponents manifestComponents) {
        ArrayList<String> firstResources = manifestComponents.getFirstConflictingResources();
        ArrayList<String> secondResources = manifestComponents.getSecondConflictingResources();
        ArrayList<String> thirdResources = manifestComponents.getThirdConflictingResources();
        Iterator<String> iterator = firstResources.iterator();

        String resourceName;
        while(iterator.hasNext()) {
            resourceName = iterator.next();
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            // Each of the three lists is looked up with its own resource type string and reported
            // with its own message prefix.
            if (resources.getIdentifier(resourceName, StringDecoder.decode(new byte[]{}, 26), packageName) > 0) {
                this.problems.add(StringDecoder.decode(new byte[]{}, 227) + resourceName);
            }
        }

        iterator = secondResources.iterator();

        while(iterator.hasNext()) {
            resourceName = iterator.next();
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            if (resources.getIdentifier(resourceName, StringDecryptor.decrypt(new byte[]{}, 77), packageName) > 0) {
                this.problems.add(StringDecryptor.decrypt(new byte[]{}, 249) + resourceName);
            }
        }

        iterator = thirdResources.iterator();

        while(iterator.hasNext()) {
            resourceName = iterator.next();
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            if (resources.getIdentifier(resourceName, StringDecryptor.decrypt(new byte[]{}, 115), packageName) > 0) {
                this.problems.add(StringDecryptor.decrypt(new byte[]{}, 130) + resourceName);
            }
        }

    }
}
