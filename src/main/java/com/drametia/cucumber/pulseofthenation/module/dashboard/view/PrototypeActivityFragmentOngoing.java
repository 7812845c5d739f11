/*
 * Fills a RecyclerView with placeholder strings, one per item in the count stored in the
 * fragment's arguments. createInstance stores the count, createItemList turns it into row labels,
 * and setupRecyclerView binds those labels through a RecyclerAdapter with a vertical layout
 * manager when the view is created.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.prototype.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrototypeActivityFragmentOngoing extends Fragment {

    /**
     * Holds the same string as the list fragment's count key, so the same key name reads the count
     * in both.
     */
    public static final String ITEMS_COUNT_KEY = "PrototypeActivityFragmentList$ItemsCount";

    public static PrototypeActivityFragmentOngoing createInstance(int itemsCount) {
        PrototypeActivityFragmentOngoing fragmentOngoing = new PrototypeActivityFragmentOngoing();
        Bundle arguments = new Bundle();
        arguments.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragmentOngoing.setArguments(arguments);
        return fragmentOngoing;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root itself is treated as the RecyclerView, and container supplies only the
        // layout parameters.
        RecyclerView rootView = (RecyclerView) inflater.inflate(R.layout.fragment_prototype_activity, container, false);
        setupRecyclerView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerAdapter(createItemList()));
    }

    private List<String> createItemList() {
        List<String>itemList = new ArrayList<>();
        Bundle args = getArguments();

        if (args != null) {
            // Defaults to 0 when the key is absent, so a missing or non-positive count shows no
            // rows. A count of 2 gives "Item 0" and "Item 1".
            int itemCount = args.getInt(ITEMS_COUNT_KEY);
            for (int i = 0; i < itemCount; i++) {
                itemList.add("Item "+i);
            }
        }

        return itemList;
    }
}
