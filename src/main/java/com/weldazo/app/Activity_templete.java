/*
 * Shows a scrolling list of invitation message templates, each a title paired with a body text,
 * chosen by the event type held in MainActivity.model_main. onCreate sets the layout, stores the
 * activity reference, then calls initView and onclickListner in that order. initView finds the
 * views, fills two parallel title and body lists for the matching event type and hands them to
 * Content_templete_list_Adpter. The back image closes the screen with a slide animation.
 */
package com.weldazo.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.app.adpter.Content_templete_list_Adpter;

import java.util.ArrayList;

public class Activity_templete extends AppCompatActivity {

    /**
     * Holds this activity as the Context passed to the layout manager and the adapter.
     */
    Activity activity;
    private RecyclerView recyclerView;
    private TextView txtTitle;
    private TextView txtSave;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templete);


        // Must be assigned before initView, which passes activity to LinearLayoutManager and the
        // adapter; moving it later would hand them null.
        activity = this;

        // initView has to run first because it assigns imgBack, which onclickListner dereferences;
        // swapping the two calls would throw a NullPointerException.
        initView();
        onclickListner();

    }

    private void onclickListner() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling overridePendingTransition right after finish makes the given animations
                // apply to this closing transition instead of the default one.
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });
    }

    private void initView() {
        recyclerView = ((RecyclerView) findViewById(R.id.recyclerViewContent));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        // A vertical orientation stacks the templates top to bottom, one per row.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        txtTitle = ((TextView) findViewById(R.id.textViewTitle));
        txtSave = ((TextView) findViewById(R.id.textViewSave));
        imgBack = ((ImageView) findViewById(R.id.imageViewBack));

        txtTitle.setText("Template");

        // titile and body are parallel lists: index i of one pairs with index i of the other, so
        // every branch must add the same number of entries in the same order. For example, under
        // 2222, position 2 pairs "For Daughter" with the third body, the "little angel" text.
        ArrayList<String> titile = new ArrayList<>();
        ArrayList<String> body = new ArrayList<>();

        // The offered template texts depend on the type of the selected event
        if (MainActivity.model_main.getEVENT_TYPE() == 1111) {

            titile.add("For Your Daughter");
            titile.add("For Your Son");
            titile.add("For You-joy");
            titile.add("For You-big step");


            body.add("We have a great pleasure to invite you to grace the aucipicius occassion of the wedding ceremony of our believed daughter. We request your presence at this ceremony and shower your blessings to the newly wed couple. Looking forward for you...");
            body.add("We have a great pleasure to invite you to grace the aucipicius occassion of the wedding ceremony of our believed son. \nWe request your presence at this ceremony and shower the blessings to the newly wed couple.\nLooking forward for you....");
            body.add("With a great joy, we invite you to join us at our wedding ceremony.\nWe look forward for your presence and best wishes on the day when we are starting a new journey of our life.\nYour presence will make our day more special.\nDo come!");
            body.add("We invite you to our wedding as we take the next big step of relationship and commit ourselves in a marvellous wedding.\nWe would appreciate your presence and blessings wholeheartedly at this occassion.");

        } else if (MainActivity.model_main.getEVENT_TYPE() == 3333) {

            titile.add("Celebrating Togetherness");
            titile.add("For Young Couple");
            titile.add("Elderly Couple");
            titile.add("Surprise");

            // The four titles in this branch all share the same body text.
            body.add("We are still in love after all these years!");
            body.add("We are still in love after all these years!");
            body.add("We are still in love after all these years!");
            body.add("We are still in love after all these years!");

        } else if (MainActivity.model_main.getEVENT_TYPE() == 2222) {

            // This branch supplies six pairs, against four for 1111 and 3333 and three for 4444,
            // so the list length depends on the event type.
            titile.add("Hip Hip Hurray ");
            titile.add("Ice Cream ");
            titile.add("For Daughter");
            titile.add("For Son");
            titile.add("For you (non-kid)");
            titile.add("First Year");

            body.add("Hip Hip Hurray! Its my birthday!\nYou are invited to tumble, jump & play! ");
            body.add("I Scream. You Scream.\nWe all Scream for Ice Cream at my birthday party.\nJoin us to make a big noise.");
            body.add("Our little angel is turning elder!\nWe want your presence to celebrate this joyous moment with us.\nPlease mark your date!");
            body.add("Our champ is turning elder! Join us for music,\nfun and some great food to eat.\nWe just want your presence to celebrate this joyous moment with us.\n Please mark your date!");
            body.add("its time to cheer when friends are near to lift up a toast.\n I found a fabulous date to be together,its my birhtday but more important its our time together to joy.\nLet\u2019s party.");
            body.add("We cant believe our little child is turning one!\nCome help us celebrate this special date with a cheerful party.\nYou are warmly invited our baby\u2019s First Birthday Celebration!");

        } else if (MainActivity.model_main.getEVENT_TYPE() == 4444) {

            // These placeholder entries use the same string for title and body.
            titile.add("Template 1");
            titile.add("Template 2");
            titile.add("Template 3");


            body.add("Template 1");
            body.add("Template 2");
            body.add("Template 3");


        }
        // If the event type matches none of the four values, both lists stay empty and the
        // RecyclerView shows no rows.
        Content_templete_list_Adpter adpter = new Content_templete_list_Adpter(activity, titile, body);
        recyclerView.setAdapter(adpter);
    }
}
