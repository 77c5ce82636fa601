/*
 * Builds a fixed training menu from a string array and a matching array of ids and shows it as a
 * vertical list through MiscAdapter. A tap opens ContentPageActivity with the tapped entry's id
 * and the shared miscellaneous title. The menu is built locally and anew on each view creation,
 * with no request.
 */
package app.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MiscAdapter;
import com.rensavo.ContentPageActivity;
import com.rensavo.MiscellaneousActivity;
import com.rensavo.R;
import com.rensavo.pojo.MenuEntry;

import java.util.ArrayList;

public class TrainingMenuFragment extends Fragment implements MiscAdapter.ItemClickListener{
    public MiscellaneousActivity activity;
    public RecyclerView recyclerView;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.misc_fragment_layout, container, false);
        activity = (MiscellaneousActivity)getActivity();
        recyclerView = rootView.findViewById(R.id.mRecyclerView);

        // The list's size doesn't depend on its contents, so layout can skip re-measuring it.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);

        ArrayList<MenuEntry> mnuList = new ArrayList<>();
        String[] menuArray = getResources().getStringArray(R.array.training_menu);
        // The string array must have no more than 5 entries, since both arrays are read at index
        // i; the name and id at the same index form one entry.
        String[] menuIdArray = new String[]{"1386","1394","1405","1557","1560"};
        for (int i = 0; i<menuArray.length;i++) {

            MenuEntry entry = new MenuEntry();
            entry.setMenuName(menuArray[i]);
            entry.setMenuId(menuIdArray[i]);
            // Icon names run training_1 to training_5, one-based from the loop index.
            entry.setSrcMenuIcon("training_" + (i + 1));
            mnuList.add(entry);
        }

        MiscAdapter mAdapter = new MiscAdapter(activity,mnuList);
        mAdapter.listener = this;
        recyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onItemClick(MenuEntry entry) {
        // The title is the same miscellaneous string for every entry; CLEAR_TOP closes activities
        // above an existing ContentPageActivity in the task.
        startActivity(new Intent(activity,ContentPageActivity.class)
                .putExtra("Id", entry.getMenuId())
                .putExtra("title",getResources().getString(R.string.miscellaneous))
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
