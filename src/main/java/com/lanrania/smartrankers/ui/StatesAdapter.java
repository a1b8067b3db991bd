/*
 * Adapts a list of StatePojo items into single-text rows for a spinner, showing each item's state
 * name. Rows are recycled through a ViewHolder kept in the view's tag, and the item id is just the
 * position.
 */
package com.lanrania.smartrankers.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrania.smartrankers.R;

import java.util.List;

public class StatesAdapter extends BaseAdapter {

    private List<StatePojo> spinnerList;
    private Context mContext;
    private LayoutInflater inflater;

    public StatesAdapter(Context context, List<StatePojo> states) {
        this.spinnerList = states;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return spinnerList.size();
    }

    @Override
    public Object getItem(int position) {
        return spinnerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when none is offered for reuse. Its holder is stored in the
        // tag so later calls skip findViewById.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.spinner_items, null);
            holder.company = convertView.findViewById(R.id.item_spinner);
            convertView.setTag(holder);

        } else {
            // Get the ViewHolder back to get fast access
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for both new and reused rows, so a recycled row always gets the current position's
        // name.
        holder.company.setText(spinnerList.get(position).getState_name());

        return convertView;
    }

    static class ViewHolder {
        TextView company;
    }
}
