/*
 * Shows one couplet per page in a swipeable pager and lets the user copy or share the page in
 * view. instantiateItem builds each page from the same index in the chapter and kuralNo lists,
 * applying the stored text size, language and theme settings. setPrimaryItem records the visible
 * page's index and its share region, which copy() and share() then read. For that reason, copy()
 * and share() need setPrimaryItem to have run at least once.
 */
package com.belvovo.thirukkural;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private Context context;
    /**
     * Parallel to kuralNo: index i of each list describes the same page, so kuralNo needs at least
     * as many entries as chapter.
     */
    private List<Chapters> chapter;
    private List<Integer> kuralNo;
    /**
     * Index of the visible page, written by setPrimaryItem and read by copy().
     */
    private int position;
    private SharedObj sharedObj;
    /**
     * The visible page's view that share() draws into an image; it stays null until the pager
     * first calls setPrimaryItem.
     */
    private LinearLayout linearLayoutShare;


    ViewPageAdapter(Context context,List<Chapters> chapter,List<Integer> kuralNo){
        this.context = context;
        this.chapter = chapter;
        this.kuralNo = kuralNo;
        sharedObj = new SharedObj(context);
    }

    @Override
    public int getCount() {
        // The page count comes only from chapter, so a shorter kuralNo fails in instantiateItem.
        return chapter.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for each page is the inflated view itself, as returned by
        // instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of brief_view is a ConstraintLayout.
        container.removeView((ConstraintLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.brief_view, container, false);

        ImageView imageView = v.findViewById(R.id.imgPhoto);
        TextView tvIndex            = v.findViewById(R.id. tvIndex);
        TextView tvTamilKural       = v.findViewById(R.id.tvTamilKural);
        TextView tvTamilMeaning     = v.findViewById(R.id.tvTamilMeaning);
        TextView tvEnglishKural     = v.findViewById(R.id. tvEnglishKural);
        TextView tvEnglishMeaning   = v.findViewById(R.id.tvEnglishMeaning);

        tvIndex.setTextSize(sharedObj.getSize());
        tvTamilKural.setTextSize(sharedObj.getSize());
        tvTamilMeaning.setTextSize(sharedObj.getSize());
        tvEnglishKural.setTextSize(sharedObj.getSize());
        tvEnglishMeaning.setTextSize(sharedObj.getSize());

        // The same bundled photo is loaded on every page.
        Glide.with(context).load(R.drawable.photo).into(imageView);

        // Only a preference of 2 gives the English label; any other value, including 1, uses the
        // Tamil label.
        if(sharedObj.getLangPref()==2) {
            tvIndex.setText("Couplet - " + kuralNo.get(position));
        }else {
            tvIndex.setText("குறள் - " + kuralNo.get(position));
        }
        tvTamilKural.setText("\"" + chapter.get(position).getKuralTamil()+"\"");
        tvEnglishKural.setText("\"" + chapter.get(position).getKuralEnglish()+"\"");

        tvTamilMeaning.setText(chapter.get(position).getMeaningTamil());
        tvEnglishMeaning.setText(chapter.get(position).getMeaningEnglish());

        if(sharedObj.getDarkTheme()){
            tvTamilKural.setPadding(0,0,0,0);
            tvEnglishKural.setPadding(0,0,0,0);

            // Setting a background can replace the view's padding with the drawable's, so padding
            // is applied again with fixed values afterwards.
            tvTamilKural.setBackground(context.getResources().getDrawable(R.drawable.text_view_bg_dark));
            tvEnglishKural.setBackground(context.getResources().getDrawable(R.drawable.text_view_bg_dark));

            tvTamilKural.setPadding(20,20,20,20);
            tvEnglishKural.setPadding(20,20,20,20);
        }

        // A preference of 1 hides the English text and 2 hides the Tamil text; any other value
        // leaves both languages visible.
        if(sharedObj.getLangPref()==1){
            tvEnglishKural.setVisibility(View.GONE);
            tvEnglishMeaning.setVisibility(View.GONE);
        }
        if(sharedObj.getLangPref()==2){
            tvTamilKural.setVisibility(View.GONE);
            tvTamilMeaning.setVisibility(View.GONE);
        }

        // The pager does not attach pages itself, so the view is added here before it is returned
        // as the page key.
        container.addView(v);

        return v;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // copy() and share() act on the page that the pager shows.
        this.position = position;
        linearLayoutShare = ((View) object).findViewById(R.id.linearLayoutKural);
    }

    void copy(){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // Mirrors the label rule: English is copied only when the preference is 2, otherwise the
        // Tamil couplet.
        ClipData clip = sharedObj.getLangPref()!=2 ?
                ClipData.newPlainText("Kural Copied", chapter.get(position).getKuralTamil()) : ClipData.newPlainText("Kural Copied", chapter.get(position).getKuralEnglish());

        if(clipboard!=null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context,context.getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        }
    }

    void share() {

        // Bitmap.createBitmap throws on a zero width or height, so the page must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(linearLayoutShare.getWidth(), linearLayoutShare.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        linearLayoutShare.draw(canvas);

        File finalFile = null;
        Uri uri = null;

        try {
            // The fixed name means each share overwrites the previous image in the cache
            // directory.
            File file = new File(context.getCacheDir(), "buffer" + ".jpeg");
            finalFile  = file;
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            file.setReadable(true,true);

        } catch (Exception e) {

            Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();

        }

        if (finalFile != null) {
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for the app.
            uri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider", finalFile);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A new task is needed when the context is not an activity, and the read grant lets the
        // chosen app open the content URI.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT,"Download the app now: https://play.google.com/store/apps/details?id=com.belvovo.thirukkural");
        shareIntent.setType("*/*");

        context.startActivity(Intent.createChooser(shareIntent, "Select App to Share"));
    }
}
