/*
 * Shows each CategoryPojo as a row with a title and an image loaded by Picasso, and routes a tap
 * to one of three screens based on two status strings of the tapped entry. Before it opens
 * Dashboard1 or SubCategory1, it writes the entry's id, title and image through PreferenceUtils so
 * they persist outside the adapter. The static pref field is recreated on every bind and is shared
 * by all rows' click listeners.
 */
package com.lanrania.smartrankers.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.R;
import com.lanrania.smartrankers.mask.PorterShapeImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyviewHolder>

{
    private Context context;
     /**
      * Backing list; the adapter keeps the caller's list object, so the row count and contents
      * follow whatever the caller later puts in it.
      */
     ArrayList<CategoryPojo> earningList;
    private static final String TAG = "SubCategoryAdapter";
    public static PreferenceUtils pref;

    public SubCategoryAdapter(Context cnxt, ArrayList<CategoryPojo> earningList)
    {

        context = cnxt;
        this.earningList=earningList;

    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout parameters declared on the XML root are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_category, null);
        MyviewHolder mh = new MyviewHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {
        // Declared final so the click listener set below captures the entry bound at this
        // position, not whatever the holder shows later.
        final CategoryPojo details = earningList.get(position);
        pref=new PreferenceUtils(context);
        holder.t_cate_name.setText(details.getSubCat_Title());

        // Spaces in the image URL become %20 so a path with spaces can still be requested; if
        // loading fails, R.drawable.male is shown instead.
        Picasso.with(context)
                .load(details.getSubCat_Image().replace(" ","%20"))
                .error(R.drawable.male)
                .into(holder.i_cate_image);

        holder.R_Cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Routing: Cate_Status "0" with Cate_ExpStatus "0" opens PackageExpire;
                // Cate_Status "0" with any other exp status saves the entry and opens Dashboard1;
                // any other Cate_Status saves the entry and opens SubCategory1.
                if (details.getCate_Status().equals("0"))
                {
                    if (details.getCate_ExpStatus().equals("0"))
                    {

                        Intent iht=new Intent(context, PackageExpire.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a
                        // Context that is not an Activity, which the constructor does not rule
                        // out.
                        iht.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(iht);
                    }
                    else
                    {
                        Intent iht=new Intent(context, Dashboard1.class);
                        pref.setSubCategoryID(details.getSubCat_Id());
                        pref.setSubCategoryName(details.getSubCat_Title());
                        pref.setSubCategoryImage(details.getSubCat_Image());
                        iht.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(iht);
                        System.out.println("what is sub cat id "+details.getSubCat_Id()+details.getSubCat_Id());
                    }


                }
                else
                {

                    Intent iht=new Intent(context, SubCategory1.class);
                    pref.setSubCategoryID(details.getSubCat_Id());
                    pref.setSubCategoryName(details.getSubCat_Title());
                    pref.setSubCategoryImage(details.getSubCat_Image());
                    iht.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(iht);


                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView t_cate_name;
        PorterShapeImageView i_cate_image;
        RelativeLayout R_Cat;

        public MyviewHolder(View itemView)
        {
            super(itemView);

            t_cate_name=itemView.findViewById(R.id.t_cate_name);
            i_cate_image=itemView.findViewById(R.id.i_cate_image);
            R_Cat=itemView.findViewById(R.id.R_Cat);


        }
    }

}
