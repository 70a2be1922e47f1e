/*
 * Lists template titles. Tapping one stores the matching content text in the main model, closes
 * the host activity with a slide animation, and posts message 111 to Fragment_Templet's static
 * handler. The two lists are read by the same index, and the first sets the row count, so cont
 * needs at least as many entries as list.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.fragments.createinvitation.Fragment_Templet;

import java.util.ArrayList;

public class Content_templete_list_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private ArrayList<String> AllTemplete = new ArrayList<>();
    private ArrayList<String> AllTemplete_contents = new ArrayList<>();

    private Activity activity;

    /**
     * Both lists are kept as given, not copied, so the caller's changes appear on the next bind.
     */
    public Content_templete_list_Adpter(Activity act, ArrayList<String> list, ArrayList<String> cont)
    {
        activity = act;
        AllTemplete = list;
        AllTemplete_contents = cont;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_template_list, parent, false);
        return new VHItems(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ((VHItems)holder).txtContent.setText(AllTemplete.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content comes from the second list at the tapped row's index. The first list
                // only supplies the shown title.
                MainActivity.model_main.setCONTENT(AllTemplete_contents.get(position));
                activity.finish();
                // Called right after finish so this close uses the left pull-in and push-out
                // animations.
                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                Message msg = new Message();
                msg.what = 111;
                Fragment_Templet.handler.sendMessage(msg);
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return AllTemplete.size();
    }

    /**
     * Finds the title text view once per inflated row.
     */
    class VHItems extends RecyclerView.ViewHolder
    {
        private TextView txtContent;

        public VHItems(View convertView)
        {
            super(convertView);

            txtContent = (TextView) convertView.findViewById(R.id.textViewContentText);
        }
    }
}
