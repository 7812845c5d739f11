/*
 * Lists surveys and rooms from Realm in one RecyclerView and sends a tapped item to the hosting
 * dashboard activity through EventBus. When the view is created, loadItems copies activities saved
 * in preferences into Realm once and then asks a presenter for surveys. displayResults adds the
 * surveys to activityList, then queries rooms through a second presenter and builds the adapter
 * when they arrive, so surveys come first in the list. onResume also opens a survey named in the
 * notification preferences, first downloading it into Realm if it is not already stored.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.base.ActivityRecyclerViewAdapter;
import com.drametia.cucumber.pulseofthenation.base.BaseRecyclerViewAdapter;
import com.drametia.cucumber.pulseofthenation.base.persistence.PersistencePresenter;
import com.drametia.cucumber.pulseofthenation.base.persistence.PersistencePresenterImpl;
import com.drametia.cucumber.pulseofthenation.base.persistence.PersistenceView;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Activities;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Room;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Survey;
import com.drametia.cucumber.pulseofthenation.model.dashboard.SurveyItem;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.utils.Utils;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrototypeActivityFragmentAll extends Fragment implements PersistenceView<Survey> {

    /**
     * Key under which createInstance stores the item count in the fragment arguments.
     */
    public static final String ITEMS_COUNT_KEY = "PrototypeActivityFragment$ItemsCount";

    protected RecyclerView recyclerView;
    protected BaseRecyclerViewAdapter<Survey> adapter;
    protected PersistencePresenter<Survey> persistencePresenter;
    protected PersistencePresenter<Room> roomPersistencePresenter;
    /**
     * Mixed list of Survey and Room objects that backs the adapter, with surveys added first and
     * rooms after.
     */
    protected ArrayList<Object> activityList = new ArrayList<>();

    /**
     * The count goes into setArguments rather than a constructor, so it survives when the system
     * recreates the fragment with its no-argument constructor.
     */
    public static PrototypeActivityFragmentAll createInstance(int itemsCount) {
        PrototypeActivityFragmentAll fragment = new PrototypeActivityFragmentAll();
        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(argumentsBundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is cast directly, so it must be a RecyclerView or this line throws a
        // ClassCastException.
        recyclerView = (RecyclerView) inflater.inflate(
                R.layout.fragment_prototype_activity, container, false);
        setupRecyclerView(recyclerView);
        return recyclerView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty NOTIF_SURVEY_URL means no survey is waiting from a notification; any other
        // value opens that survey.
        if(!Prefs.getString("NOTIF_SURVEY_URL", "").equalsIgnoreCase("")){
            // Looks the survey up by NOTIF_SURVEY_ID, and a null result means it is not stored
            // yet.
            Survey existingSurv = CucumberApplication.get(getActivity()).getRealmDefaultInstance().where(Survey.class).equalTo("id", Prefs.getString("NOTIF_SURVEY_ID", "")).findFirst();
            if(existingSurv == null) {
                // Downloads and stores the survey first; loadSurvey then runs from the callback
                // once the copy has been committed.
                getSurveyById();
            } else{
                loadSurvey(Prefs.getString("NOTIF_SURVEY_URL", ""));
            }
        }
        // Starts a new empty list, so items added later are not appended to earlier entries.
        activityList = new ArrayList<Object>();
    }

    protected void getSurveyById(){
        // enqueue returns at once and the callbacks run later, by which time the fragment may be
        // detached.
        CucumberApplication.get(getActivity()).getAppService(getActivity()).getSurveyById(Prefs.getString("api_key",""), Prefs.getString("NOTIF_SURVEY_ID", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A fragment left before the answer has nothing to show it in.
                if (getActivity() == null) return;
                // body() is null on non-2xx responses, so a server error is reported as a failure.
                if (!response.isSuccessful()) {
                    // Calls onFailure directly with the status code and message, for example "404
                    // Not Found", so the error is logged and shown in a toast like a network
                    // failure.
                    onFailure(call, new IOException(response.code() + " " + response.message()));
                    return;
                }
                String json;
                try {
                    // string() reads the whole body and can throw an IOException, in which case
                    // the error is only logged and nothing is stored.
                    json = response.body().string();
                } catch (IOException e) {
                    Log.d("getSurveyById", e.getMessage());
                    return;
                }
                // Gson maps the JSON into a SurveyItem wrapper, and the Survey inside it is what
                // gets stored.
                SurveyItem surveyItemModel = new Gson().fromJson(json, SurveyItem.class);
                Survey surveyItem = surveyItemModel.getSurveyItem();
                Realm realm = CucumberApplication.get(getActivity()).getRealmDefaultInstance();
                // Realm writes must happen inside a transaction, so one is opened and committed
                // around this single copy.
                realm.beginTransaction();
                realm.copyToRealm(surveyItem);
                realm.commitTransaction();
                // The survey is opened only after the commit, so it already exists in Realm when
                // the dashboard loads it.
                loadSurvey(Prefs.getString("NOTIF_SURVEY_URL", ""));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("getSurveyById", t.getMessage());
                // getActivity() is null once the fragment is detached, and the toast needs a
                // context.
                if (getActivity() != null) Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Items are loaded only once the view exists, because the results end up in the
        // recyclerView set in onCreateView.
        loadItems();
    }

    public void loadItems() {
        // With no saved PREFS_ACTIVITIES, fromJson of "" gives null, and there is nothing to copy.
        Activities activities = new Gson().fromJson(Prefs.getString("PREFS_ACTIVITIES", ""), Activities.class);

        // Once HAS_COPIED_SURVEY is set, saved activities are never copied again, even if
        // PREFS_ACTIVITIES changes later.
        if (activities != null && !Prefs.getBoolean("HAS_COPIED_SURVEY", false)) {
            Realm realm = CucumberApplication.get(getActivity()).getRealmDefaultInstance();
            if (activities.getSurveys() != null) {
                for (Survey survey : activities.getSurveys()) {
                    // Each item is committed in its own transaction, so items copied before a
                    // failure stay in Realm while the flag stays unset.
                    realm.beginTransaction();
                    realm.copyToRealm(survey);
                    realm.commitTransaction();
                }
            }

            if (activities.getRooms() != null) {
                for (Room room : activities.getRooms()) {
                    realm.beginTransaction();
                    realm.copyToRealm(room);
                    realm.commitTransaction();
                }
            }
            // The flag is set only after both loops have finished.
            Prefs.putBoolean("HAS_COPIED_SURVEY", true);
        }

        // This fragment is the presenter's view, so the loaded surveys come back through
        // displayResults below.
        persistencePresenter = new PersistencePresenterImpl<>(getActivity(), this);
        persistencePresenter.getFromRealm(Survey.class);
    }

    @Override
    public void displayResults(ArrayList<Survey> items) {
        ArrayList<Survey> surveys = new ArrayList<>();
        surveys.clear();

        ArrayList<Room> rooms = new ArrayList<>();
        for (Survey survey : items) {
            surveys.add(survey);
        }

        // Surveys are added to activityList before the room query starts, which puts every survey
        // ahead of every room.
        for (Survey survey : items) {
            activityList.add(survey);
        }


        // Rooms are loaded only after surveys arrive, through a second presenter whose anonymous
        // view completes the list and builds the adapter.
        PersistencePresenter<Room> roomPersistencePresenter = new PersistencePresenterImpl<>(getActivity(),
                new PersistenceView<Room>() {

                    @Override
                    public void displayResults(ArrayList<Room> items) {
                        for (Room room : items) {
                            activityList.add(room);
                        }

                        // A new adapter is built each time rooms arrive, over the shared
                        // activityList, and its click listener branches on the type of the item.
                        ActivityRecyclerViewAdapter adapter = new ActivityRecyclerViewAdapter(activityList, new ActivityRecyclerViewAdapter.ItemClickListener<Object>() {
                            @Override
                            public void onItemClick(View view, Object item, int position) {
                                // Items are told apart with instanceof, and a click on any other
                                // type does nothing.
                                if (item instanceof Survey) {
                                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                                    // Opening goes through loadSurvey, which sets the pref and
                                    // posts the two events once.
                                    Utils.logFirebaseEvent(firebaseAnalytics, "Dashboard", ((Survey) item).getTitle(), ((Survey) item).getId(), "activity_selection");
                                    loadSurvey(((Survey) item).getUrl());
                                } else if (item instanceof Room) {
                                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                                    Utils.logFirebaseEvent(firebaseAnalytics, "Dashboard", ((Room) item).getTitle(), ((Room) item).getId(), "activity_selection");
                                    // Rooms follow the same path through loadRoom, with their own
                                    // preference and their own events.
                                    loadRoom(((Room) item).getUrl());
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void showErrorMessage(String error) {

                    }

                    @Override
                    public void showProgressDialog() {

                    }

                    @Override
                    public void hideProgressDialog() {

                    }
                });
        roomPersistencePresenter.getFromRealm(Room.class);

    }

    private void loadSurvey(String url) {
        // The events carry no data, so the URL reaches the activity only through the SURVEY_URL
        // preference written here first.
        Prefs.putString("SURVEY_URL", url);
        EventBus.getDefault().post(new PrototypeDashboardActivity.SurveyLoadEvent());
        EventBus.getDefault().post(new PrototypeDashboardActivity.LoadFragmentEvent());
    }

    private void loadRoom(String url) {
        // Rooms use the same pattern, with ROOM_URL and the two room events.
        Prefs.putString("ROOM_URL", url);
        EventBus.getDefault().post(new PrototypeDashboardActivity.RoomLoadEvent());
        EventBus.getDefault().post(new PrototypeDashboardActivity.LoadRoomFragmentEvent());
    }

    @Override
    public void showErrorMessage(String error) {
        // The error text passed in is ignored, and the toast always shows this fixed message.
        Toast.makeText(getActivity(), "An error has occurred with getting SurveyItem.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }
}
