/*
 * Lists chapter titles in the language stored in SharedObj: 0 shows the Tamil title with the
 * English one under it, 1 shows Tamil only, and 2 English only. Row numbers count from 1 within
 * the given arrays. A tap opens BriefActivity with the Tamil title and with offset plus position,
 * which is the chapter's number across the full list.
 */
package com.belvovo.thirukkural;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.MyViewHolder> {
    private Context context;
    private int offset, languagePref;
    private String[] titleTamilArr, titleEnglishArr;
    private SharedObj sharedObj;

    TitleAdapter(Context context, int offset, String[] titleTamilArr, String[] titleEnglishArr) {
        this.titleTamilArr = titleTamilArr;
        this.titleEnglishArr = titleEnglishArr;
        this.context = context;
        this.offset = offset;
        sharedObj = new SharedObj(context);
        // Read once here, so a language change shows only after the adapter is rebuilt.
        languagePref = sharedObj.getLangPref();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View listItem = layoutInflater.inflate(R.layout.title, viewGroup, false);
        return new MyViewHolder(listItem);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int pos) {
        // The text size is set only on views that will be shown for this language.
        if (languagePref != 2) holder.titleTamil.setTextSize(sharedObj.getSize());
        if (languagePref != 1) holder.titleEnglish.setTextSize(sharedObj.getSize());
        if (languagePref != 2) {
            // Titles containing this word are shown as the number and the word alone, without the
            // rest of the stored title.
            if (titleTamilArr[pos].contains("குறிப்பறிதல்")) {
                String t = pos+1 + ". குறிப்பறிதல்";
                holder.titleTamil.setText(t);
            }
            else {
                // The expression is evaluated left to right, so pos + 1 is added as numbers first:
                // pos 0 gives "1. " followed by the title.
                String t = pos + 1 + ". " + titleTamilArr[pos];
                holder.titleTamil.setText(t);
            }
            if (languagePref == 0) holder.titleEnglish.setText(titleEnglishArr[pos]);
            else {
                holder.titleEnglish.setVisibility(View.GONE);
                // The single remaining title gets padding of 10 and 30 pixels.
                holder.titleTamil.setPadding(10, 30, 10, 30);
            }
        } else {
            String t = pos + 1 + ". " + titleEnglishArr[pos];
            holder.titleEnglish.setText(t);
            holder.titleEnglish.setPadding(10, 30, 10, 30);
            holder.titleTamil.setVisibility(View.GONE);
        }
        // The Tamil title is sent even when only English is shown; in the second section, pos 0
        // sends offset 39.
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BriefActivity.class);
                intent.putExtra("title", titleTamilArr[pos]);
                intent.putExtra("offset", offset + pos);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts from the English array; both arrays are sliced together, so they have the same
        // length.
        return titleEnglishArr.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTamil, titleEnglish;
        ConstraintLayout panel;

        MyViewHolder(View itemView) {
            super(itemView);
            this.titleTamil = itemView.findViewById(R.id.tvTitleTamil);
            this.titleEnglish = itemView.findViewById(R.id.tvTitleEnglish);
            this.panel = itemView.findViewById(R.id.panel);
        }
    }
}
