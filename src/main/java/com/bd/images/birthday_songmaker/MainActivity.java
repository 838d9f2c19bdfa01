/*
 * Shows the activity_main layout and adds no other behaviour.
 */
package com.bd.images.birthday_songmaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.birthday.songmaker.bdphotoframe.R;

public class MainActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

}
