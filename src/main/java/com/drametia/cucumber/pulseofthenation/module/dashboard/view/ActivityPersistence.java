/*
 * Groups two PersistenceView implementations, one for Survey and one for Room, whose callbacks
 * have empty bodies. A presenter given either one can load data without any screen reacting to
 * results, errors or progress.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard.view;

import com.drametia.cucumber.pulseofthenation.base.persistence.PersistenceView;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Room;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Survey;

import java.util.ArrayList;

public class ActivityPersistence {

    /**
     * As a static nested class it can be created without an enclosing instance, as new
     * ActivityPersistence.SurveyPersistence().
     */
    public static class SurveyPersistence implements PersistenceView<Survey> {


        @Override
        public void displayResults(ArrayList<Survey> items) {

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
    }

    /**
     * The Room counterpart of SurveyPersistence, with the same empty callbacks.
     */
    public static class RoomPersistence implements PersistenceView<Room> {

        @Override
        public void displayResults(ArrayList<Room> items) {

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
    }
}
