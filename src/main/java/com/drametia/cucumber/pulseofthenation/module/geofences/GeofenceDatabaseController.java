/*
 * Keeps geofence state in Realm and decides which geofences to monitor and which triggers to
 * report. Most steps are posted to a Handler on the given Looper, so they run there in the order
 * posted. Results come back through DatabaseResponceListener on that thread. Writes made through
 * saveToRealm and spentGeofence are posted again, so they land after the step that asked for them.
 */
package com.drametia.cucumber.pulseofthenation.module.geofences;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Survey;
import com.drametia.cucumber.pulseofthenation.model.geofences.GeofencePoint;
import com.drametia.cucumber.pulseofthenation.model.geofences.SpentGeofenceSurvey;
import com.drametia.cucumber.pulseofthenation.model.geofences.SurveyExPlor;
import com.drametia.cucumber.pulseofthenation.model.geofences.TaskLog;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class GeofenceDatabaseController {
    /**
     * Realm instances are confined to the thread that opened them, so posted work expects this one
     * to belong to the looper's thread. getAllGeofence queries it on the caller's thread instead.
     */
    private Realm realm;
    private Handler handler;
    private Looper looper;

    public GeofenceDatabaseController(Realm realm, Looper looper) {
        this.realm = realm;
        this.looper = looper;
        this.handler = new Handler(looper);
    }

    /**
     * Builds the list of geofences to monitor from a fresh list by comparing each entry with the
     * stored one of the same id, then passes that list to onValidateListener.
     */
    public void validateGeofences(final List<GeofencePoint> geofences, final DatabaseResponceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<GeofencePoint> geofenceQueue = new ArrayList<GeofencePoint>();
                for (GeofencePoint newGeofencePoint : geofences) {
                    GeofencePoint oldGeofencePoint = realm.where(GeofencePoint.class)
                            .equalTo("id", newGeofencePoint.getId()).findFirst();
                    // An unknown id is queued and stored. The store is posted, so it lands after
                    // this loop and the callback. An id that is already stored is never re-saved
                    // here, so its stored fields keep their old values.
                    if (oldGeofencePoint == null) {
                        geofenceQueue.add(newGeofencePoint);
                        saveToRealm(newGeofencePoint);
                        continue;
                    }

                    // Example: a stored "single" geofence already marked spent is dropped. One not
                    // spent is kept if it has no survey. It is also kept if no SpentGeofenceSurvey
                    // exists for its exTaskId, which means no geofence sharing that exTaskId has
                    // fired yet.
                    if (newGeofencePoint.getTriggerType().equals("single")) {
                        if (oldGeofencePoint.isSpent()) continue;
                        if (newGeofencePoint.getSurvey() == null
                                || !isSpentSurvey(newGeofencePoint.getSurvey().getExTaskId())) {
                            geofenceQueue.add(newGeofencePoint);
                        }
                    } else if (newGeofencePoint.getTriggerType().equals("multiple")) {
                        if (!oldGeofencePoint.isSpent()) geofenceQueue.add(newGeofencePoint);
                    } else {
                        // Any other trigger type is queued every time, whatever its spent mark.
                        geofenceQueue.add(newGeofencePoint);
                    }
                }

                listener.onValidateListener(geofenceQueue);
            }
        });
    }

    /**
     * True once any "single" geofence whose survey has this exTaskId has been reported.
     */
    private boolean isSpentSurvey(String surveyId) {
        SpentGeofenceSurvey spEx = realm.where(SpentGeofenceSurvey.class).equalTo("exTaskId", surveyId).findFirst();
        return spEx != null;
    }

    /**
     * copyToRealmOrUpdate requires a primary key on the model and inserts or overwrites by that
     * key. The write is posted, so it runs one queue turn after the caller's current Runnable.
     */
    private <T extends RealmModel> void saveToRealm(final T object) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(object);
                    }
                });
            }
        });
    }

    /**
     * A null or empty url returns at once and leaves any earlier stored record as it was.
     * loadGeofenceAndSurvey and checkGeofenceSurveyAndRun look these records up by exTaskId.
     */
    public void saveGeofenceSurvey(final String exTaskId, final String expToken, final int geofenceId, final String trigger, final String url) {
        if (url == null || url.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                SurveyExPlor surveyExPlor = new SurveyExPlor();
                surveyExPlor.setUrl(url);
                surveyExPlor.setExTaskId(exTaskId);
                surveyExPlor.setExpToken(expToken);
                surveyExPlor.setGeofenceId(geofenceId);
                surveyExPlor.setGeofenceTriggerType(trigger);
                // This Runnable posts another one, so the record is written two queue turns after
                // the call.
                saveToRealm(surveyExPlor);
            }
        });
    }

    /**
     * Decides whether a triggered geofence is reported, then marks "single" and "multiple"
     * geofences as spent. The request id has to be the geofence id as a decimal integer string.
     */
    public void triggeredGeofence(final Geofence geofence, final DatabaseResponceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int geofenceId = Integer.valueOf(geofence.getRequestId());
                GeofencePoint triggered = realm.where(GeofencePoint.class).equalTo("id", geofenceId).findFirst();
                // An id with no stored geofence is neither reported nor marked spent.
                if (triggered == null) return;

                final boolean isSingle = triggered.getTriggerType().equals("single");
                final boolean isMultiple = triggered.getTriggerType().equals("multiple");

                if (isSingle || isMultiple) {
                    // For "single", the spent-survey record is the gate, so two geofences sharing
                    // one exTaskId fire only once between them; one without a survey is gated by
                    // its own spent mark, like "multiple". The record is written in its own
                    // transaction before the listener runs.
                    if (!triggered.isSpent() && (isMultiple || triggered.getSurvey() == null)) {
                        listener.onSaveTriggeredGeofence(triggered);
                    } else if (!triggered.isSpent() && isSingle) {
                        String exTaskId = triggered.getSurvey().getExTaskId();
                        SpentGeofenceSurvey spEx = realm.where(SpentGeofenceSurvey.class).equalTo("exTaskId", exTaskId).findFirst();
                        if (spEx == null) {
                            spEx = new SpentGeofenceSurvey();
                            spEx.setExTaskId(exTaskId);
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(spEx);
                            realm.commitTransaction();
                            listener.onSaveTriggeredGeofence(triggered);
                        }

                    }
                } else {
                    // Trigger types other than "single" and "multiple" are reported on every
                    // trigger and never marked spent.
                    listener.onSaveTriggeredGeofence(triggered);
                }

                // The spent mark is set even when the listener was not called. Example: a "single"
                // geofence whose exTaskId already has a spent record is not reported, yet is still
                // marked spent. The mark is posted, so it lands after this step.
                if (isSingle || isMultiple) spentGeofence(geofenceId);
            }
        });
    }

    /**
     * Runs in its own transaction one queue turn later and uses the looked-up geofence without a
     * null check.
     */
    private void spentGeofence(final int geofenceId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        GeofencePoint geofencePoint = realm.where(GeofencePoint.class).equalTo("id", geofenceId).findFirst();
                        geofencePoint.setSpent(true);
                        realm.copyToRealmOrUpdate(geofencePoint);
                    }
                });
            }
        });
    }

    /**
     * Adds a dashboard survey entry with status "new" for this id, but only if none exists. A
     * repeat call leaves the first entry, url included, unchanged.
     */
    public void saveSurvey(final String geofenceId, final String url, final String title, final String description) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Survey oldSurvey = realm.where(Survey.class).equalTo("id", geofenceId).findFirst();
                        if (oldSurvey != null) return;

                        Survey survey = new Survey();
                        survey.setId(geofenceId);
                        survey.setUrl(url);
                        survey.setTitle(title);
                        survey.setDescription(description);
                        survey.setStatus("new");
                        survey.setGeofence(true);
                        realm.copyToRealm(survey);
                        // The dashboard update is requested only when a new entry is created.
                        CucumberApplication.sendUpdateDashboardEvent(1000L);
                    }
                });
            }
        });
    }

    /**
     * Finds the geofence, then the SurveyExPlor with its survey's exTaskId. onLoadSurvey is called
     * only if both are found; otherwise there is no callback at all.
     */
    public void loadGeofenceAndSurvey(final int geofenceId, final DatabaseResponceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GeofencePoint geofencePoint = realm.where(GeofencePoint.class).equalTo("id", geofenceId).findFirst();

                // A missing geofence, or one without a survey, has nothing to load.
                if (geofencePoint == null || geofencePoint.getSurvey() == null) return;
                SurveyExPlor surveyExPlor = realm.where(SurveyExPlor.class).equalTo("exTaskId", geofencePoint.getSurvey().getExTaskId()).findFirst();
                if (surveyExPlor == null) return;
                listener.onLoadSurvey(geofencePoint, surveyExPlor);
            }
        });
    }

    public void removeSurvey(final String geofenceId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Survey survey = realm.where(Survey.class).equalTo("id", geofenceId).findFirst();
                        // A missing id is a no-op inside an otherwise empty transaction.
                        if (survey != null) survey.deleteFromRealm();
                    }
                });
            }
        });
    }

    /**
     * Runs the given Runnable on the looper thread only when no SurveyExPlor for exTaskId has a
     * usable url. A record with a null or empty url counts the same as no record.
     */
    public void checkGeofenceSurveyAndRun(final String exTaskId, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SurveyExPlor surveyExPlor = realm.where(SurveyExPlor.class).equalTo("exTaskId", exTaskId).findFirst();
                if (surveyExPlor == null || surveyExPlor.getUrl() == null || surveyExPlor.getUrl().isEmpty())
                    runnable.run();
            }
        });
    }

    public void saveTaskLog(final TaskLog taskLog) {
        // Inserts or overwrites by primary key, one queue turn later.
        saveToRealm(taskLog);
    }

    public void removeTaskLog(final int id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            // Only the first TaskLog with this geofenceId is deleted. If there is
                            // none, the exception from using the null result is caught and
                            // printed, and the transaction still completes.
                            TaskLog taskLog = realm.where(TaskLog.class).equalTo("geofenceId", id).findFirst();
                            taskLog.deleteFromRealm();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public RealmResults<GeofencePoint> getAllGeofence() {
        // Not posted: it runs on the caller's thread and returns Realm's live results, which are
        // bound to the Realm's thread.
        return realm.where(GeofencePoint.class).findAll();
    }

    /**
     * Every callback is invoked from a Runnable on the controller's looper thread.
     */
    public interface DatabaseResponceListener {
        void onValidateListener(List<GeofencePoint> geofencePoints);

        void onSaveTriggeredGeofence(GeofencePoint geofencePoint);

        void onLoadSurvey(GeofencePoint geofencePoint, SurveyExPlor surveyExPlor);
    }
}
