/*
 * Binds a list of VideoPojo items to RecyclerView rows, each showing a title, a view count and a
 * thumbnail loaded by Picasso. The constructor keeps the caller's list by reference, so
 * getItemCount and binding see later changes to it once the adapter is notified. context and pref
 * are static, so creating another adapter replaces the context that every instance uses.
 */
package com.lanrania.smartrankers.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoAdapter extends  RecyclerView.Adapter<VideoAdapter.MyviewHolder>
{
    private static final String TAG = "VideoAdapter";
    private List<VideoPojo> earningList;
    public static Context context;
    public static PreferenceUtils pref;
    ProgressDialog progressDialog;
    String respRegData;

    public VideoAdapter(Context context, List<VideoPojo> earningList) {
        VideoAdapter.context = context;
        this.earningList = earningList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated with no parent, so the row layout's root layout params are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_video, null);
        return new MyviewHolder(view);


    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, final int i) {

        final VideoPojo pojo = earningList.get(i);
        // pref and progressDialog are rebuilt on every bind from the shared static context.
        pref = new PreferenceUtils(context);
        progressDialog = new ProgressDialog(context);

        holder.t_v_name.setText(pojo.getTitle());
        holder.txt_v_count.setText(pojo.getView_count());
        // Only spaces are encoded, so "my video.jpg" becomes "my%20video.jpg". A failed load shows
        // the male drawable.
        Picasso.with(context).load(pojo.getImage().replace(" ","%20")).error(R.drawable.male).into(holder.i_v_img);

    }


    @Override
    public int getItemCount() {
        return earningList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        TextView t_v_name, txt_v_count;
        ImageView i_v_img;
        RelativeLayout R_Cat;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            t_v_name = itemView.findViewById(R.id.t_v_name);
            txt_v_count = itemView.findViewById(R.id.txt_v_count);
            i_v_img = itemView.findViewById(R.id.i_v_img);
            R_Cat = itemView.findViewById(R.id.R_Cat);
        }
    }

}
