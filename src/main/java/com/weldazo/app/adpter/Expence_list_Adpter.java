/*
 * Shows a read-only list of expenses, one row per Model_Expence. Each row binds the name, the
 * price followed by " AMT", the date and the spender into four text views. Rows have no click
 * handling, and the row count follows the list passed in.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldazo.app.R;
import com.weldazo.app.model.Model_Expence;

import java.util.ArrayList;

public class Expence_list_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private ArrayList<Model_Expence> AllExpencelist = new ArrayList<>();

    private Activity activity;


    public Expence_list_Adpter(Activity act, ArrayList<Model_Expence> list)
    {
        activity = act;
        // The caller's list is kept, not copied, so rows added to it appear after
        // notifyDataSetChanged.
        AllExpencelist = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expence_list, parent, false);
        return new VHItems(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {

        // The price is joined to the text by string concatenation, so a price of 250 shows as "250
        // AMT".
        Model_Expence model_expence = AllExpencelist.get(position);

        ((VHItems)holder).txtExpenceName.setText(model_expence.getExpence_name());
        ((VHItems)holder).txtExpencePrice.setText(model_expence.getExpence_price() + " AMT");
        ((VHItems)holder).txtExpenceDate.setText(model_expence.getExpence_date());
        ((VHItems)holder).txtExpenceBy.setText(model_expence.getExpence_by());

    }

    @Override
    public int getItemCount()
    {
        return AllExpencelist.size();
    }

    /**
     * Looks up the four text views once when a row is inflated.
     */
    class VHItems extends RecyclerView.ViewHolder
    {
        private TextView txtExpenceName;
        private TextView txtExpencePrice;
        private TextView txtExpenceDate;
        private TextView txtExpenceBy;

        public VHItems(View convertView)
        {
            super(convertView);

            txtExpenceName = (TextView) convertView.findViewById(R.id.textViewExpenceName);
            txtExpencePrice = (TextView) convertView.findViewById(R.id.textViewExpencePrice);
            txtExpenceDate = (TextView) convertView.findViewById(R.id.textViewExpenceDate);
            txtExpenceBy = (TextView) convertView.findViewById(R.id.textViewexpenceBy);

        }
    }
}
