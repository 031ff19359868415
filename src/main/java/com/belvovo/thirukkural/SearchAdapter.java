/*
 * Renders SearchActivity's result rows from two parallel lists that it shares by reference: the
 * display strings and, at the same position, the chapter and index each row opens. A row whose
 * text contains the package name is drawn as a section header, using the part after the
 * underscore. Any other row shows its text at the stored size and opens BriefActivity when tapped.
 */
package com.belvovo.thirukkural;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolderSearch> {
    private ArrayList<String> results;
    private ArrayList<Favourites> resultsSource;
    private Context context;

    /**
     * The lists are stored, not copied, so the activity's later changes show up here once it calls
     * a notify method.
     */
    SearchAdapter(Context context, ArrayList<String> listdata, ArrayList<Favourites> resultsSource) {
        this.context = context;
        this.results = listdata;
        this.resultsSource = resultsSource;
    }

    @NonNull
    @Override
    public MyViewHolderSearch onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.search, parent, false);
        return new MyViewHolderSearch(listItem);
    }


    @Override
    public void onBindViewHolder(@NonNull SearchAdapter.MyViewHolderSearch holder, final int pos) {
        SharedObj sharedObj = new SharedObj(context);
        // Header rows are recognised only by this substring, and their resultsSource entry is
        // null, so they must never reach OpenPage.
        if (results.get(pos).contains("com.belvovo.thirukkural")) {
            holder.tvHeader.setVisibility(View.VISIBLE);
            // The package name has no '_', so index 1 is the label:
            // "com.belvovo.thirukkural_Kurals" shows "Kurals".
            holder.tvHeader.setText(results.get(pos).split("_")[1]);
            holder.tvSearchResults.setVisibility(View.GONE);
            // A recycled holder may still carry a result's listener; headers have no source
            holder.LinearLayoutSearch.setOnClickListener(null);
        }
        else {
            holder.tvHeader.setVisibility(View.GONE);
            holder.tvSearchResults.setVisibility(View.VISIBLE);
            holder.tvSearchResults.setTextSize(sharedObj.getSize());
            holder.tvSearchResults.setText(results.get(pos));
            // pos is captured at bind time; the listener is replaced on every bind, so a recycled
            // holder opens the row it now shows.
            holder.LinearLayoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenPage(pos);
                }
            });
        }
    }

    /**
     * Sends the Tamil chapter title, the kural index and a 1-based chapter number found by
     * searching the full Tamil title list: the first title gives 1, and a title not in the list
     * gives 0 because indexOf returns -1.
     */
    private void OpenPage(int pos) {
        Intent intent = new Intent(context, BriefActivity.class);
        intent.putExtra("title", resultsSource.get(pos).getChapter());
        intent.putExtra("index", resultsSource.get(pos).getIndex());
        intent.putExtra("offset", Arrays.asList(context.getResources().getStringArray(R.array.tamilTitle))
                .indexOf(resultsSource.get(pos).getChapter()) + 1);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Each row layout holds both the header view and the result view, and onBindViewHolder shows
     * one and hides the other.
     */
    class MyViewHolderSearch extends RecyclerView.ViewHolder {
        TextView tvSearchResults, tvHeader;
        LinearLayout LinearLayoutSearch;

        MyViewHolderSearch(View itemView) {
            super(itemView);
            this.tvSearchResults = itemView.findViewById(R.id.tvSearchResults);
            this.tvHeader = itemView.findViewById(R.id.tvHeader);
            this.LinearLayoutSearch = itemView.findViewById(R.id.LinearLayoutSearch);
        }
    }
}
