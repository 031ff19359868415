/*
 * Shows one section of the chapter list, chosen by MainActivity.getType: type 1 gets titles 0 to
 * 37, type 2 titles 38 to 107, type 3 title 108 to the end, and any other value the whole list.
 * getDataSet slices both title arrays in step. It also sets offset to the 1-based number of the
 * first chapter shown, which TitleAdapter adds to a row's position to get that chapter's number.
 */
package com.belvovo.thirukkural;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Objects;

public class ThirukuralFragment extends Fragment {

    Context context;
    View view;
    RecyclerView recyclerView;
    TitleAdapter titleAdapter;
    int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_thirukural, container, false);
        // view must be assigned before setRecyclerView, which finds the list inside it.
        setRecyclerView();
        return view;
    }

    void setRecyclerView() {
        context = getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        // getDataSet runs before the adapter is built because it also sets offset, which the
        // adapter takes as an argument.
        Object[] dataResponse = getDataSet();

        titleAdapter = new TitleAdapter(context, offset, (String[]) dataResponse[0], (String[]) dataResponse[1]);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecor = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        itemDecor.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.divider)));
        recyclerView.addItemDecoration(itemDecor);
        recyclerView.setAdapter(titleAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    Object[] getDataSet() {
        String[] titleTamil = getResources().getStringArray(R.array.tamilTitle);
        String[] titleEnglish = getResources().getStringArray(R.array.englishTitle);
        // Requires the hosting activity to be a MainActivity.
        switch (((MainActivity) Objects.requireNonNull(getActivity())).getType()) {
            case 1: {
                titleTamil = Arrays.copyOfRange(titleTamil, 0, 38);
                titleEnglish = Arrays.copyOfRange(titleEnglish, 0, 38);
                // Each offset is the slice start plus one: with type 2 the slice starts at index
                // 38, so its first row is chapter 39.
                offset = 1;
                break;
            }
            case 2: {
                titleTamil = Arrays.copyOfRange(titleTamil, 38, 108);
                titleEnglish = Arrays.copyOfRange(titleEnglish, 38, 108);
                offset = 39;
                break;
            }
            case 3: {
                titleTamil = Arrays.copyOfRange(titleTamil, 108, titleTamil.length);
                titleEnglish = Arrays.copyOfRange(titleEnglish, 108, titleEnglish.length);
                offset = 109;
                break;
            }
            default: {
                offset = 1;
                break;
            }
        }
        return new Object[]{titleTamil, titleEnglish};
    }
}
