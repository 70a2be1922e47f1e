/*
 * Shows a fixed troubleshooting screen from its layout, sets the header title in code, and closes
 * with a slide animation when the back image is tapped.
 */
package com.weldazo.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Trouble_Shooting extends AppCompatActivity
{
    private TextView txtTitle;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble__shooting);

        initView();
        onclickListner();
    }

    private void onclickListner()
    {
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing first and then overriding the transition replaces the default exit
                // animation.
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });
    }

    private void initView()
    {
        txtTitle = (TextView) findViewById(R.id.textViewTitle);
        imgBack = (ImageView) findViewById(R.id.imageViewBack);

        // Set after the views are bound, so this text overrides whatever the layout holds for the
        // title.
        txtTitle.setText("Troubleshooting");
    }
}
