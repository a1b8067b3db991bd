/*
 * Binds one row per main category. Each row shows the category title and, when the category has
 * courses, a nested horizontal list of them through SubCategoryAdapter, plus a "see all" link.
 * Tapping the link stores that category's id and title in PreferenceUtils and opens
 * SeeAllCategories as a new task, clearing the old one. Each view holder sets up its nested list's
 * layout once, and binding only swaps the adapter and click listener.
 */
package com.lanrania.smartrankers.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyviewHolder> {
    ArrayList<CategoryPojo> earningList;
    private Context context;
    private static final String TAG = "CategoryAdapter";
    /**
     * Static, so every adapter instance shares it; onBindViewHolder creates a fresh one on every
     * bind.
     */
    public static  PreferenceUtils pref;

    public CategoryAdapter(Context context, ArrayList<CategoryPojo> earningList) {
        this.context = context;
        this.earningList = earningList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the row layout's root layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_main_category, null);
        MyviewHolder holder = new MyviewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {
        final CategoryPojo details = earningList.get(position);
        
        pref=new PreferenceUtils(context);
        holder.t_maincate_name.setText(details.getCat_title());

        // getCoursesPojoList must not be null here, or size() throws; an empty list takes the else
        // branch.
        if (earningList.get(position).getCoursesPojoList().size() != 0) {
            // Every bind of a non-empty row overwrites these preferences, so after scrolling they
            // hold the last bound category. The click handler writes them again for the tapped
            // row.
            pref.setMainCategoryID(details.getCat_id());
            pref.setMainCategoryNme(details.getCat_title());

            holder.sub_cate_recycler.setAdapter(new SubCategoryAdapter(context,earningList.get(position).getCoursesPojoList()));
            holder.t_see_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pref.setMainCategoryID(details.getCat_id());
                    pref.setMainCategoryNme(details.getCat_title());

                    Intent intent=new Intent(context, SeeAllCategories.class);
                    // CLEAR_TASK takes effect only alongside NEW_TASK; together they clear the
                    // app's current task before SeeAllCategories starts.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });



        } else {
            // A recycled row drops the list and link of the category it showed before.
            holder.sub_cate_recycler.setAdapter(null);
            holder.t_see_all.setOnClickListener(null);
        }


    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }


    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView t_maincate_name,t_see_all;
        RecyclerView sub_cate_recycler;



        public MyviewHolder(View itemView) {
            super(itemView);
            t_maincate_name =itemView.findViewById(R.id.t_maincate_name);
            t_see_all =itemView.findViewById(R.id.t_see_all);
            sub_cate_recycler=itemView.findViewById(R.id.sub_cate_recycler);


            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
            sub_cate_recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Turning off nested scrolling keeps the inner horizontal list from taking over the
            // outer list's scrolling.
            sub_cate_recycler.setNestedScrollingEnabled(false);
        }
    }



}
