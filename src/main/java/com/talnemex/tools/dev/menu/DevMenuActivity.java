package com.talnemex.tools.dev.menu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The dev menu: every category of {@link DevMenu} with its options, in one list.
 */
public class DevMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new DevMenuAdapter());
        // The list is the whole content view, built in code with no layout file.
        setContentView(list);
    }
}
