/*
 * Shows a list of purchasable packages with single-choice radio buttons in a RecyclerView.
 * onBindViewHolder fills each row from a PackageListPojo and shows the offer strip only when the
 * offer text is neither "0" nor "null". Tapping a radio button copies that package's fields into
 * static fields of NewPackages and records the position. It then rebinds every row, so only the
 * tapped row shows as checked.
 */
package com.lanrania.smartrankers.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.smartrankers.R;

import java.util.List;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.MyviewHolder> {
    /**
     * Static and reassigned by every constructor call, so all instances share the most recent one.
     */
    public static PreferenceUtils pref;
    private Context context;
    private List<PackageListPojo> earningList;
    private static final String TAG = "PackageListAdapter";
    ProgressDialog progressDialog;
    Dialog dialog2;
    String respRegData;
    /**
     * -1 means nothing is selected, so no row matches on first bind.
     */
    private int lastCheckedPosition = -1;


    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView t_package_type, t_package_offer, t_package_mnth, t_package_amount;
        RadioButton radiobutton;
        RadioGroup radioGroup;
        LinearLayout linear_package_offer;


        public MyviewHolder(View convertView) {
            super(convertView);

            t_package_type = convertView.findViewById(R.id.t_package_type);
            t_package_offer = convertView.findViewById(R.id.t_package_offer);
            linear_package_offer = convertView.findViewById(R.id.linear_package_offer);
            t_package_mnth = convertView.findViewById(R.id.t_package_mnth);
            t_package_amount = convertView.findViewById(R.id.t_package_amount);
            radiobutton = convertView.findViewById(R.id.radiobutton);


        }
    }


    public PackageListAdapter(Context context, List<PackageListPojo> earningList) {
        this.context = context;
        this.earningList = earningList;
        pref = new PreferenceUtils(context);
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_package_list, null);

        MyviewHolder holder = new MyviewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {

        PackageListPojo earnSetter = earningList.get(position);


        holder.t_package_type.setText(earnSetter.getPackage_type());
        holder.t_package_offer.setText(earnSetter.getPackage_offer());
        holder.t_package_mnth.setText(earnSetter.getPackage_permonth());
        holder.t_package_amount.setText(earnSetter.getAmount());


        // Example: offer "10" shows the strip, while "0" or the literal text "null" hides it.
        if (!earnSetter.getPackage_offer().equals("0")  && !earnSetter.getPackage_offer().equals("null")) {
            holder.linear_package_offer.setVisibility(View.VISIBLE);
        } else {
            holder.linear_package_offer.setVisibility(View.GONE);
        }

        // Set both ways because recycled holders may carry a checked state from another position.
        holder.radiobutton.setChecked(position == lastCheckedPosition);


        holder.radiobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes the selection into NewPackages' static fields, which hold whichever
                // package was tapped last.
                NewPackages.package_id = earningList.get(position).getPackage_id();
                NewPackages.amount = earningList.get(position).getAmount();
                NewPackages.package_type = earningList.get(position).getPackage_type();
                NewPackages.package_offer = earningList.get(position).getPackage_offer();
                NewPackages.end_date_time = earningList.get(position).getEnd_date_time();

                lastCheckedPosition = position;
                // A full rebind is needed so the previously checked row is redrawn unchecked.
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }
}
