/*
 * Dispatches on kind. Only kind 1 does work: it casts target to AdsLoader and replaces the file at
 * its appNumbersPath with one JSON object through VersionUpdateTask.writeScript.
 */
package app.ads;

import models.AppNumbers;

import org.json.JSONObject;

/**
 * App runnable. Kind 1: writes the exit and main app numbers to
 * the loader's app-numbers file: {"exit_ads":{"app_numbers":..},"main_ads":{"app_numbers":..}}.
 */
public final class AppNumbersWriter implements Runnable {
    public final int kind;
    public final Object target;
    public final AppNumbers exitNumbers;
    public final AppNumbers mainNumbers;

    public AppNumbersWriter(int kind, Object target, AppNumbers exitNumbers, AppNumbers mainNumbers) {
        this.kind = kind;
        this.target = target;
        this.exitNumbers = exitNumbers;
        this.mainNumbers = mainNumbers;
    }

    @Override
    public final void run() {
        // Any kind other than 1 returns without writing anything.
        switch (kind) {
            case 1: {
                // The cast sits outside the try, so a target that is not an AdsLoader throws out
                // of run.
                AdsLoader loader = (AdsLoader) target;
                try {
                    JSONObject root = new JSONObject();
                    JSONObject exit = new JSONObject();
                    exit.put("app_numbers", exitNumbers.numbers);
                    JSONObject main = new JSONObject();
                    main.put("app_numbers", mainNumbers.numbers);
                    root.put("exit_ads", exit);
                    root.put("main_ads", main);
                    // writeScript creates the folder if needed and overwrites the whole file; its
                    // own failures are printed, not thrown.
                    VersionUpdateTask.writeScript(loader.appNumbersPath, root.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                return;
        }
    }
}
