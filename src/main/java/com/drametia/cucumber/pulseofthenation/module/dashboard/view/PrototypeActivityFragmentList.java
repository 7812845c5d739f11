/*
 * Shows one dashboard tab that lists surveys, rooms and diaries whose status matches the status
 * text in the fragment's arguments, and opens the item the user taps or the one stored
 * notification preferences point to. When the view is created, loadItems copies the activities
 * JSON cached in preferences into Realm once, then starts a chain: the survey listener fills
 * activityList and calls displayRooms, the room listener calls displayDiaries, and the diary
 * listener calls displayAllActivities, which binds the list or shows the empty view. On resume,
 * the notification mode picks one kind to open, and a Realm miss is fetched from the server first.
 * Opening writes the URL to preferences and posts EventBus events for the hosting activity.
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
import android.widget.TextView;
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
import com.drametia.cucumber.pulseofthenation.constants.Const;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Activities;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Diary;
import com.drametia.cucumber.pulseofthenation.model.dashboard.DiaryItem;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Room;
import com.drametia.cucumber.pulseofthenation.model.dashboard.RoomItem;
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

public class PrototypeActivityFragmentList extends Fragment {

    public static final String ITEMS_COUNT_KEY = "PrototypeActivityFragmentList$ItemsCount";
    /**
     * Argument key for the status filter; onCreate falls back to "new" when the key is absent.
     */
    public static final String DASHBOARD_STATUS = "DASHBOARD_STATUS";
    /**
     * Holds items of all three kinds in survey, room, diary order as the listener chain appends
     * them, so it is typed Object for the mixed adapter.
     */
    protected ArrayList<Object> activityList = new ArrayList<>();
    protected TextView emptyView;
    protected RecyclerView recyclerView;
    protected BaseRecyclerViewAdapter<Survey> adapter;
    protected PersistencePresenter<Survey> persistencePresenter;
    protected PersistencePresenter<Room> roomPersistencePresenter;
    protected PersistencePresenter<Diary> diaryPersistencePresenter;
    /**
     * The status every listed item must match, ignoring case. It stays null when the fragment has
     * no arguments; String.equalsIgnoreCase(null) returns false, so then no item is listed.
     */
    protected String dashboardStatusText;


    /**
     * Stores only the item count, so onCreate finds no status and the filter falls back to "new".
     */
    public static PrototypeActivityFragmentList createInstance(int itemsCount) {
        PrototypeActivityFragmentList fragment = new PrototypeActivityFragmentList();
        Bundle arguments = new Bundle();
        arguments.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Works like the static factory but also stores the status text that the lists are filtered
     * by. It is an instance method, so it is called on an existing fragment.
     */
    public PrototypeActivityFragmentList createInstance(int itemsCount, String status) {
        PrototypeActivityFragmentList fragment = new PrototypeActivityFragmentList();
        Bundle arguments = new Bundle();
        arguments.putInt(ITEMS_COUNT_KEY, itemsCount);
        arguments.putString(DASHBOARD_STATUS, status);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before any view or listener exists, so the status is set before items are
        // filtered.
        Bundle args = getArguments();
        if (args != null) {
            dashboardStatusText = args.getString(DASHBOARD_STATUS, "new");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps references to both the list and the empty-state text, because displayAllActivities
        // shows exactly one of them.
        View rootView = inflater.inflate(R.layout.fragment_prototype_activity, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_activity);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);

        return rootView;
    }


    private void setupRecyclerView(RecyclerView recyclerView) {
        // Runs on every resume, so each return to the tab gives the RecyclerView a new
        // LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();

        setupRecyclerView(recyclerView);
        // Replaces the list with an empty one. Each listener in the chain appends to whatever list
        // this field holds when it runs, and displayAllActivities binds that list.
        activityList = new ArrayList<>();

        // The mode picks survey, room or diary; any other value, including the default 0, opens
        // nothing.
        int notificationMode = Prefs.getInt("PREFS_NOTIFICATION_MODE", 0);
        switch (notificationMode){
            case Const.NOTIFICATION_MODE_SURVEY:
                validateSurvey();
                break;
            case Const.NOTIFICATION_MODE_ROOM:
                validateRoom();
                break;
            case Const.NOTIFICATION_MODE_DIARY:
                validateDiary();
                break;
            default:
                break;
        }

    }

    protected void validateSurvey(){
        // An empty stored URL means there is nothing to open, so the method does nothing.
        // Otherwise a Realm lookup by the stored id decides between fetching the survey first and
        // opening the stored URL at once.
        String surveyUrl = Prefs.getString("NOTIF_SURVEY_URL", "");
        if (!surveyUrl.equalsIgnoreCase("")){
            Survey survey = CucumberApplication.get(getActivity()).getRealmDefaultInstance().where(Survey.class)
                    .equalTo("id", Prefs.getString("NOTIF_SURVEY_ID", ""))
                    .findFirst();
            if (survey == null){
                getSurveyById();
            } else {
                loadSurvey(surveyUrl);
            }
        }
    }

    protected void getSurveyById(){
        // Requests the stored survey id and sends the stored API key with it. enqueue returns at
        // once, and Retrofit runs the callback later on the main thread.
        CucumberApplication.get(getActivity()).getAppService(getActivity())
                .getSurveyById(
                        Prefs.getString("api_key", ""),
                        Prefs.getString("NOTIF_SURVEY_ID", "")
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A fragment left before the answer has nothing to show it in.
                if (getActivity() == null) return;
                // body() is null for non-2xx responses, so a server error is reported as a failure.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException(response.code() + " " + response.message()));
                    return;
                }
                String json;
                try {
                    // string() reads the whole body into memory. If reading fails, the error is
                    // only logged and nothing opens.
                    json = response.body().string();
                } catch (IOException e) {
                    Log.d("getSurveyById", "Could not read response", e);
                    return;
                }
                SurveyItem surveyItem = new Gson().fromJson(json, SurveyItem.class);
                Survey survey = surveyItem.getSurveyItem();
                Realm realm = CucumberApplication.get(getActivity()).getRealmDefaultInstance();
                // Realm writes must run inside a transaction. The survey is saved before it opens,
                // so the next validateSurvey finds it locally and makes no request.
                realm.beginTransaction();
                // Both status tabs validate the notification when they resume, so the same item
                // can be fetched twice: the second answer updates it and opens it again.
                realm.copyToRealmOrUpdate(survey);
                realm.commitTransaction();
                // The fetched item's own URL: the first one opened has cleared the stored one.
                loadSurvey(survey.getUrl());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The same message is logged and shown. For a non-2xx answer it is the code and
                // reason that onResponse built.
                Log.d("getSurveyById", t.getMessage());
                // getActivity() is null if the fragment was detached before the call failed.
                if (getActivity() != null) Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void validateRoom(){
        // Follows the same flow as validateSurvey, for rooms: an empty URL does nothing, a Realm
        // miss fetches the room, and a hit opens the stored URL.
        String roomUrl = Prefs.getString("NOTIF_ROOM_URL", "");
        if (!roomUrl.equalsIgnoreCase("")){
            Room room = CucumberApplication.get(getActivity()).getRealmDefaultInstance().where(Room.class)
                    .equalTo("id", Prefs.getString("NOTIF_ROOM_ID", ""))
                    .findFirst();
            if (room == null) {
                getRoomById();
            } else {
                loadRoom(roomUrl);
            }
        }
    }

    protected void getRoomById(){
        // Mirrors getSurveyById, using the room endpoint and the stored room id.
        CucumberApplication.get(getActivity()).getAppService(getActivity())
                .getRoomById(
                        Prefs.getString("api_key", ""),
                        Prefs.getString("NOTIF_ROOM_ID", "")
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                // Same guard as the survey callback. For example, code 500 with message Internal
                // Server Error is shown as "500 Internal Server Error".
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException(response.code() + " " + response.message()));
                    return;
                }
                String json;
                try {
                    json = response.body().string();
                } catch (IOException e) {
                    Log.d("getRoomById", "Could not read response", e);
                    return;
                }
                RoomItem roomItem = new Gson().fromJson(json, RoomItem.class);
                Room room = roomItem.getRoomItem();
                Realm realm = CucumberApplication.get(getActivity()).getRealmDefaultInstance();
                realm.beginTransaction();
                // The room is saved before it opens, so a later resume finds it in Realm and opens
                // the stored URL without a request.
                realm.copyToRealmOrUpdate(room);
                realm.commitTransaction();
                loadRoom(room.getUrl());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("getRoomById", t.getMessage());
                if (getActivity() != null) Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void validateDiary(){
        // Follows the survey and room flow, reading the diary URL and id keys.
        String diaryUrl = Prefs.getString("NOTIF_DIARY_URL", "");
        if (!diaryUrl.equalsIgnoreCase("")){
            Diary diary = CucumberApplication.get(getActivity()).getRealmDefaultInstance().where(Diary.class)
                    .equalTo("id", Prefs.getString("NOTIF_DIARY_ID", ""))
                    .findFirst();
            if (diary == null) {
                getDiaryById();
            } else {
                loadDiary(diaryUrl);
            }
        }
    }

    protected void getDiaryById(){
        // Mirrors getSurveyById, using the diary endpoint and the stored diary id.
        CucumberApplication.get(getActivity()).getAppService(getActivity())
                .getDiaryById(
                        Prefs.getString("api_key", ""),
                        Prefs.getString("NOTIF_DIARY_ID", "")
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                // A non-2xx answer goes to onFailure, as in the other two fetches.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException(response.code() + " " + response.message()));
                    return;
                }
                String json;
                try {
                    json = response.body().string();
                } catch (IOException e) {
                    Log.d("getDiaryById", "Could not read response", e);
                    return;
                }
                DiaryItem diaryItem = new Gson().fromJson(json, DiaryItem.class);
                Diary diary = diaryItem.getDiaryItem();
                Realm realm = CucumberApplication.get(getActivity()).getRealmDefaultInstance();
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(diary);
                realm.commitTransaction();
                loadDiary(diary.getUrl());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("getDiaryById", t.getMessage());
                if (getActivity() != null) Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadItems();
    }


    public void loadItems() {

        // When the preference is missing or empty, Gson returns null and the copy below is
        // skipped.
        String activities = Prefs.getString("PREFS_ACTIVITIES", "");
        Activities itemActivities = new Gson().fromJson(activities, Activities.class);

        // The flag makes the copy run only until it is set. It is set whenever the JSON parses,
        // even if all three lists are null, so a later change to the cached JSON is not copied
        // here.
        if (itemActivities != null && !Prefs.getBoolean("HAS_COPIED_SURVEY", false)) {
            Realm realm = CucumberApplication.get(getActivity()).getRealmDefaultInstance();
            if (itemActivities.getSurveys() != null) {
                for (Survey survey : itemActivities.getSurveys()) {
                    // Each item commits in its own transaction, so items committed before a
                    // failing one stay in Realm.
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(survey);
                    realm.commitTransaction();
                }
            }

            if (itemActivities.getRooms() != null) {
                for (Room room : itemActivities.getRooms()) {
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(room);
                    realm.commitTransaction();
                }
            }

            if (itemActivities.getDiaries() != null) {
                for (Diary diary : itemActivities.getDiaries()) {
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(diary);
                    realm.commitTransaction();
                }
            }
            Prefs.putBoolean("HAS_COPIED_SURVEY", true);
        }


        // The survey presenter starts the chain. Its listener moves on to rooms, then diaries,
        // then displayAllActivities.
        persistencePresenter = new PersistencePresenterImpl<>(getActivity(),
                displaySurveyListener());
        persistencePresenter.getFromRealm(Survey.class);
    }


    /**
     * Second link of the chain, called from the survey listener after results or an error.
     */
    private void displayRooms() {
        roomPersistencePresenter = new PersistencePresenterImpl<>(getActivity(),
                displayRoomListener());
        roomPersistencePresenter.getFromRealm(Room.class);
    }

    /**
     * Third link of the chain, called from the room listener after results or an error.
     */
    private void displayDiaries() {
        diaryPersistencePresenter = new PersistencePresenterImpl<>(getActivity(),
                displayDiaryListener());
        diaryPersistencePresenter.getFromRealm(Diary.class);
    }

    public void displayAllActivities() {
        // An empty list, for example when no item's status matches, hides the RecyclerView and
        // shows the empty text instead.
        if (activityList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // Builds a new adapter over the current activityList on each call. The click listener
            // checks the item's runtime type to decide what to open.
            ActivityRecyclerViewAdapter recyclerViewAdapter = new ActivityRecyclerViewAdapter(activityList, new ActivityRecyclerViewAdapter.ItemClickListener<Object>() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    if (item == null) {
                        return;
                    }
                    if (item instanceof Survey) {
                        // Logs a Firebase event with the item's title and id before the item
                        // opens.
                        FirebaseAnalytics f = FirebaseAnalytics.getInstance(getActivity());
                        Survey survey = (Survey) item;
                        Utils.logFirebaseEvent(f, "Dashboard", survey.getTitle(), survey.getId(), "activity_selection");
                        // A geofenced survey is not opened here. Its URL and id are posted for the
                        // activity to handle, and SURVEY_URL is left unwritten.
                        if (!survey.isGeofence()){
                            loadSurvey(survey.getUrl());
                        } else {
                            EventBus.getDefault().post(new PrototypeDashboardActivity.GeofenceSurveyLoadEvent(
                                    survey.getUrl(), survey.getId()
                            ));
                        }

                    } else if (item instanceof Room) {
                        FirebaseAnalytics f = FirebaseAnalytics.getInstance(getActivity());
                        Room room = (Room) item;
                        Utils.logFirebaseEvent(f, "Dashboard", room.getTitle(), room.getId(), "activity_selection");
                        loadRoom(room.getUrl());
                    } else if (item instanceof Diary) {
                        FirebaseAnalytics f = FirebaseAnalytics.getInstance(getActivity());
                        Diary diary = (Diary) item;
                        Utils.logFirebaseEvent(f, "Dashboard", diary.getTitle(), diary.getId(), "activity_selection");
                        loadDiary(diary.getUrl());
                    }
                }
            });
            recyclerView.setAdapter(recyclerViewAdapter);
        }
    }

    public PersistenceView<Survey> displaySurveyListener() {
        // The progress callbacks are empty, so only results or an error affect this fragment, and
        // both move the chain forward.
        return new PersistenceView<Survey>() {

            @Override
            public void showProgressDialog() {

            }

            @Override
            public void displayResults(ArrayList<Survey> items) {
                for (Survey result : items) {
                    // The match ignores case, so a survey with status "NEW" is listed when the
                    // fragment's status is "new".
                    if (result.getStatus().equalsIgnoreCase(dashboardStatusText)) {
                        activityList.add(result);
                    }
                }
                // Rooms load only after the surveys are added, which keeps surveys first in the
                // list.
                displayRooms();
            }

            @Override
            public void showErrorMessage(String errorMessage) {
                // An error still moves on, so a failed survey read leaves rooms and diaries
                // listed.
                displayRooms();
            }

            @Override
            public void hideProgressDialog() {

            }
        };
    }


    public PersistenceView<Room> displayRoomListener() {
        return new PersistenceView<Room>() {

            @Override
            public void showProgressDialog() {

            }

            @Override
            public void displayResults(ArrayList<Room> items) {
                for (Room result : items) {
                    // Uses the same case-insensitive status match as the survey listener.
                    if (result.getStatus().equalsIgnoreCase(dashboardStatusText)) {
                        activityList.add(result);
                    }
                }
                // Diaries load after the rooms are appended, which keeps them last.
                displayDiaries();
            }

            @Override
            public void showErrorMessage(String errorMessage) {
                // A failed room read still lets the diaries load.
                displayDiaries();
            }

            @Override
            public void hideProgressDialog() {

            }
        };
    }

    public PersistenceView<Diary> displayDiaryListener() {
        return new PersistenceView<Diary>() {

            @Override
            public void showProgressDialog() {

            }

            @Override
            public void displayResults(ArrayList<Diary> items) {
                for (Diary result : items) {
                    if (result.getStatus().equalsIgnoreCase(dashboardStatusText)) {
                        activityList.add(result);
                    }
                }
                // Last link: once diaries are added, the collected list is shown.
                displayAllActivities();
            }

            @Override
            public void showErrorMessage(String errorMessage) {
                // Even if the diary read fails, whatever surveys and rooms were collected are
                // shown.
                displayAllActivities();
            }

            @Override
            public void hideProgressDialog() {

            }
        };
    }

    private void loadSurvey(String url) {
        // The URL goes under SURVEY_URL, a different key from the NOTIF_SURVEY_URL that
        // validateSurvey reads. The two events are then posted in this order for the dashboard
        // activity.
        Prefs.putString("SURVEY_URL", url);
        EventBus.getDefault().post(new PrototypeDashboardActivity.SurveyLoadEvent());
        EventBus.getDefault().post(new PrototypeDashboardActivity.LoadFragmentEvent());
    }

    private void loadRoom(String url) {
        // Room counterpart of loadSurvey: stores ROOM_URL, then posts the room load event and the
        // room fragment event.
        Prefs.putString("ROOM_URL", url);
        EventBus.getDefault().post(new PrototypeDashboardActivity.RoomLoadEvent());
        EventBus.getDefault().post(new PrototypeDashboardActivity.LoadRoomFragmentEvent());
    }

    private void loadDiary(String url) {
        // Diary counterpart of loadSurvey: stores DIARY_URL, then posts the diary load event and
        // the diary fragment event.
        Prefs.putString("DIARY_URL", url);
        EventBus.getDefault().post(new PrototypeDashboardActivity.DiaryLoadEvent());
        EventBus.getDefault().post(new PrototypeDashboardActivity.LoadDiaryFragmentEvent());
    }


}
