/*
 * Shows the guide layout, and when its enter button is tapped, starts MainActivity and closes
 * itself.
 */
package com.zenratia.can;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * First-run welcome page; its button goes on to MainActivity.
 */
public class AppGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppGuideActivity.this, MainActivity.class));
                // Finishing the guide takes it off the back stack, so Back in MainActivity does
                // not return to this page.
                finish();
            }
        });
    }
}
