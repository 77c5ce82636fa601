package app.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TextListAdapter;
import decoration.SpacingItemDecoration;
import com.rensavo.JINContentPageActivity;
import com.rensavo.R;
import com.rensavo.WayToJoinActivity;
import com.rensavo.pojo.MenuEntry;

import java.util.ArrayList;

/**
 * Lists the officer entry routes as text rows. A click opens the content page for that route's id.
 */
public class WayToJoinOfficerFragment extends Fragment implements TextListAdapter.TextItemListener {
    public WayToJoinActivity activity;
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Kept as a field so the clicked position in onItemClick maps back to its entry.
     */
    public final ArrayList<MenuEntry> items=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.misc_fragment_layout, container, false);
        activity = (WayToJoinActivity)getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);

        // The field outlives the view, so a recreated view starts from an empty list instead of
        // appending a second copy.
        items.clear();

        String[] menuArray = getResources().getStringArray(R.array.waytojoin_officer_array);
        // Ids pair with waytojoin_officer_array entries by index, and a fourth array entry makes
        // menuIdArray[i] throw.
        String[] menuIdArray = new String[]{"170","171","172"};
        for (int i = 0; i<menuArray.length;i++) {

            MenuEntry entry = new MenuEntry();
            entry.setMenuName(menuArray[i]);
            entry.setMenuId(menuIdArray[i]);
            // Icon names reuse the training_ prefix, one-based.
            entry.setSrcMenuIcon("training_" + (i + 1));
            items.add(entry);
        }

        TextListAdapter mAdapter = new TextListAdapter(activity,items);
        mAdapter.listener = this;
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(activity));
        return rootView;
    }

    @Override
    public void onItemClick(int pos) {
        Intent detailIntent = new Intent(activity, JINContentPageActivity.class);
        detailIntent.putExtra("Id", items.get(pos).getMenuId());
        detailIntent.putExtra("header", getResources().getString(R.string.way_to_join));
        detailIntent.putExtra("title", items.get(pos).getMenuName());
        startActivity(detailIntent);
    }
}
